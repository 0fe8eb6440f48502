/*
 * Contract for a backup-and-restore handler of type T items: subclasses serialize records into XML
 * under their root tag, parse items back from XML, and apply them on restore.
 */
package com.coloros.common.backuprestore;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public abstract class AbsBRProxy<T> {
    protected final String TAG = getClass().getSimpleName();

    public abstract void onBackup(Context context, Map<String, List<?>> records);

    public abstract void onRestore(Context context, List<?> items);

    public abstract T readFromXml(XmlPullParser xmlPullParser);

    public abstract String getTagRoot();

    public abstract void writeIntoXml(XmlSerializer xmlSerializer, List<?> records);
}
