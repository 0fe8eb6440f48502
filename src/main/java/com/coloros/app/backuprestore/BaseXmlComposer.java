/*
 * Builds the backup XML document in memory. startCompose opens a root shortcut element with
 * version 1 on a fresh StringWriter, writeIntoXml hands the serializer to BackupRestoreManager to
 * write the data, endCompose closes the root, and getXmlInfo returns the text. Calls must follow
 * that order, because each method uses the serializer that startCompose created.
 */
package com.coloros.app.backuprestore;

import android.util.Xml;

import com.coloros.common.utils.LogUtils;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

import backup.BackupRestoreManager;

public class BaseXmlComposer {
    private static final String SHORTCUT = "shortcut";
    private static final String TAG = "BaseXmlComposer";
    private static final String VERSION = "version";
    private XmlSerializer mSerializer;
    private StringWriter mStringWriter;

    /**
     * Each call replaces the serializer and writer and discards any earlier output; returns false
     * if setting the output or writing the header throws.
     */
    public boolean startCompose() {
        this.mSerializer = Xml.newSerializer();
        this.mStringWriter = new StringWriter();
        boolean status = true;
        try {
            this.mSerializer.setOutput(this.mStringWriter);
            this.mSerializer.startDocument((String) null, false);
            this.mSerializer.startTag("", "shortcut");
            this.mSerializer.attribute("", "version", "1");
        } catch (Exception e) {
            LogUtils.e(TAG, "startCompose exception");
            status = false;
        }
        return status;
    }

    public boolean endCompose() {
        boolean status = true;
        try {
            this.mSerializer.endTag("", "shortcut");
            this.mSerializer.endDocument();
        } catch (Exception e) {
            LogUtils.e(TAG, "endCompose exception");
            status = false;
        }
        return status;
    }

    /**
     * Returns null before startCompose has run; otherwise returns the text written so far, which
     * is complete only after endCompose.
     */
    public String getXmlInfo() {
        StringWriter stringWriter = this.mStringWriter;
        if (stringWriter != null) {
            return stringWriter.toString();
        }
        return null;
    }

    public void writeIntoXml(Map<String, List<?>> dataLists) {
        BackupRestoreManager.getInstance().composeData(this.mSerializer, dataLists);
    }
}
