/*
 * Turns backup XML text back into per-proxy data lists, keyed the same way as
 * BackupRestoreManager's proxies. Each proxy's tag root is mapped to its key. When the pull parser
 * meets a start tag equal to a tag root, the manager parses one record from it, and when an end
 * tag with that name arrives, the stored record is appended to that proxy's list.
 */
package com.coloros.app.backuprestore;

import com.coloros.common.backuprestore.AbsBRProxy;
import com.coloros.common.utils.LogUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import backup.BackupRestoreManager;

public class BaseXmlParser {
    private static final String TAG = "BaseXmlParser";

    public static Map<String, List<?>> parse(String sourceValue) {
        Map<String, List<?>> dataLists = new HashMap<>();
        Map<String, String> tagsMap = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        // Every registered proxy gets an empty list, so the result has one entry per proxy even
        // when the XML holds none of its tags.
        BackupRestoreManager.getInstance().getProxies().forEach((String key, AbsBRProxy value) -> {
            String tagRoot = value.getTagRoot();
            dataLists.put(key, new ArrayList<>());
            tagsMap.put(tagRoot, key);
            dataMap.put(tagRoot, null);
        });
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(sourceValue));
            int eventType = parser.getEventType();
            // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 is START_TAG and 3 is
            // END_TAG.
            while (eventType != 1) {
                switch (eventType) {
                    case 2:
                        String tagName = parser.getName();
                        if (tagsMap.containsKey(tagName)) {
                            dataMap.put(tagName, BackupRestoreManager.getInstance().parseData(tagsMap.get(tagName), parser));
                            break;
                        }
                        break;
                    case 3:
                        String endTagName = parser.getName();
                        List<Object> dataList = (List<Object>) dataLists.get(tagsMap.get(endTagName));
                        Object data = dataMap.get(endTagName);
                        // A record is added only after a start tag for that root has produced one.
                        // contains uses equals, so a record equal to one already in the list,
                        // including the same object met again at a repeated end tag, is not added
                        // twice.
                        if (dataList != null && data != null && !dataList.contains(data)) {
                            dataList.add(data);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e(TAG, "parse XmlPullParserException");
        } catch (IOException e2) {
            LogUtils.e(TAG, "parse IOException");
        }
        // On a parse or read error the lists collected so far are returned rather than null.
        return dataLists;
    }
}
