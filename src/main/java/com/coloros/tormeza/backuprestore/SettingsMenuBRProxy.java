/*
 * Backs up and restores the floating ball's shortcut assignments, each row pairing an operation
 * (mode "slide" or "click" plus an operation type) with a shortcut type, tag and action. onBackup
 * copies every row of the shortcut provider's active_settings table into AppInfo objects, whose
 * app name, package name, version, description and label fields carry those five columns.
 * writeIntoXml and readFromXml move those objects to and from XML attributes. onRestore keeps only
 * records whose shortcut the current system still offers for that mode and updates the matching
 * settings rows. It then gives each supported operation left unrestored the first unused candidate
 * shortcut of its mode.
 */
package com.coloros.tormeza.backuprestore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.common.backuprestore.AbsBRProxy;

import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import app.seldalin.model.AppInfo;
import app.seldalin.model.IdNamePair;
import app.seldalin.model.OperationKey;

import app.shortcut.ShortcutContract;
import app.shortcut2.ShortcutConfig;

public class SettingsMenuBRProxy extends AbsBRProxy<AppInfo> {
    /**
     * DB is both the key of this proxy's list in the backup map and the outer XML element name;
     * DB_ROOT names each per-row element inside it.
     */
    public static final String DB_PARSE = "DB";
    private static final String DB_ROOT = DB_PARSE + "_ROOT";
    private static final String DB_TAG = DB_PARSE;
    private static final String OPERATION_MODE = "operation_mode";
    private static final String OPERATION_TYPE = "operation_type";
    private static final String SHORTCUT_TYPE = "shortcut_type";
    private static final String SHORTCUT_TAG = "shortcut_tag";
    private static final String SHORTCUT_ACTION = "shortcut_action";
    private static final String TAG = "SettingsMenuBRProxy";


    /**
     * The same constants serve as provider column names and as XML attribute names, so a column
     * rename changes the backup format too.
     */
    private static final String[] PROJECTION = {
            OPERATION_MODE,
            OPERATION_TYPE,
            SHORTCUT_TYPE,
            SHORTCUT_TAG,
            SHORTCUT_ACTION
    };

    @Override
    public String getTagRoot() {
        return DB_ROOT;
    }

    @Override
    public AppInfo readFromXml(XmlPullParser parser) {
        AppInfo dbRecord = new AppInfo();
        int attrCount = parser.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            switch (attrName) {
                case OPERATION_MODE:
                    dbRecord.setAppName(attrValue);
                    break;
                case OPERATION_TYPE:
                    dbRecord.setPackageName(attrValue);
                    break;
                case SHORTCUT_TYPE:
                    // A non-numeric shortcut_type is logged and kept as 0 instead of failing the
                    // whole record.
                    int shortcutType = 0;
                    try {
                        shortcutType = Integer.parseInt(attrValue);
                    } catch (NumberFormatException e) {
                        FloatLogger.error(TAG, "shortcutType parse exception value = " + attrValue);
                    }
                    dbRecord.setVersion(shortcutType);
                    break;
                case SHORTCUT_TAG:
                    dbRecord.setDescription(attrValue);
                    break;
                case SHORTCUT_ACTION:
                    dbRecord.setLabel(attrValue);
                    break;
                default:
                    break;
            }
        }
        FloatLogger.info(TAG, "readFromXml() dbRecord = " + dbRecord.toString());
        return dbRecord;
    }

    @Override
    public void onBackup(Context context, Map<String, List<?>> allList) {
        FloatLogger.info(TAG, "onBackup");
        if (FloatFeatureOption.isTormeZaDisabled()) {
            return;
        }
        Cursor cursor = null;
        try {
            // Reads the whole active_settings table with no filter; if the query returns null or
            // no rows, nothing is put under DB_TAG, so the backup map gets no DB entry at all.
            Uri uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "active_settings");
            cursor = context.getContentResolver().query(
                    uri,
                    PROJECTION,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                List<AppInfo> list = new ArrayList<>();
                do {
                    // parseCursor returns null only for a null cursor, so every row is kept; a
                    // missing column makes getColumnIndexOrThrow throw, which skips the put for
                    // the whole list and is logged below.
                    AppInfo parsedCursor = parseCursor(cursor);
                    if (parsedCursor != null) {
                        list.add(parsedCursor);
                    }
                } while (cursor.moveToNext());
                allList.put(DB_TAG, list);
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "shortcut cursor query error");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void writeIntoXml(XmlSerializer serializer, List<?> lists) {
        try {
            serializer.startTag("", DB_TAG);
            lists.forEach(bean -> {
                if (bean instanceof AppInfo) {
                    AppInfo record = (AppInfo) bean;
                    try {
                        serializer.startTag("", DB_ROOT);
                        // Null string fields are left out as attributes while shortcut_type is
                        // always written, so an element may carry as few as one attribute; a
                        // failure on one record is logged and the rest are still written.
                        if (record.getAppName() != null) {
                            serializer.attribute("", OPERATION_MODE, record.getAppName());
                        }
                        if (record.getPackageName() != null) {
                            serializer.attribute("", OPERATION_TYPE, record.getPackageName());
                        }
                        serializer.attribute("", SHORTCUT_TYPE, Integer.toString(record.getVersion()));
                        if (record.getDescription() != null) {
                            serializer.attribute("", SHORTCUT_TAG, record.getDescription());
                        }
                        if (record.getLabel() != null) {
                            serializer.attribute("", SHORTCUT_ACTION, record.getLabel());
                        }
                        serializer.endTag("", DB_ROOT);
                    } catch (Exception e) {
                        FloatLogger.error(TAG, "addOneFloatRecord db exception");
                    }
                }
            });
            serializer.endTag("", DB_TAG);
        } catch (Exception e) {
            FloatLogger.error(TAG, " Exception " + e.getMessage());
        }
    }

    @Override
    public void onRestore(Context context, List<?> list) {
        FloatLogger.info(TAG, "onRestore() list = " + list);
        if (FloatFeatureOption.isTormeZaDisabled() || list == null || list.isEmpty()) {
            return;
        }

        List<AppInfo> finalRecords = new ArrayList<>();
        // Candidates describe the shortcuts this system supports; if the query gives none, no
        // record passes the filter and restoreFloatDBRecord runs with an empty list.
        List<IdNamePair> sysCandidateShortcut = queryAllSupportShortcut(context);
        if (sysCandidateShortcut != null && sysCandidateShortcut.size() > 0) {
            list.forEach(o -> {
                if (o instanceof AppInfo) {
                    AppInfo record = (AppInfo) o;
                    for (IdNamePair tmp : sysCandidateShortcut) {
                        // A record matches a candidate when its shortcut type equals the candidate
                        // id and its action equals the candidate name. Only the first such
                        // candidate is checked, and the record is kept only if that candidate's
                        // version (slide) or level (click) is 1. Example: a click record of type 3
                        // with action X is dropped when candidate (3, X) has level 0.
                        if (tmp.id == record.getVersion() && tmp.name.equals(record.getLabel())) {
                            String operationMode = record.getAppName();
                            // check whether shortcut action is support in this system
                            if (("slide".equals(operationMode) && tmp.version == 1)
                                    || ("click".equals(operationMode) && tmp.level == 1)) {
                                finalRecords.add(record);
                            }
                            break;
                        }
                    }
                }
            });
        }

        restoreFloatDBRecord(context, finalRecords);
    }

    private AppInfo parseCursor(Cursor cursor) {
        AppInfo record = null;
        if (cursor != null) {
            // Columns are looked up by name, so their order in PROJECTION does not matter here.
            String operationMode = cursor.getString(cursor.getColumnIndexOrThrow(OPERATION_MODE));
            String operationType = cursor.getString(cursor.getColumnIndexOrThrow(OPERATION_TYPE));
            int shortcutType = cursor.getInt(cursor.getColumnIndexOrThrow(SHORTCUT_TYPE));
            String shortcutTag = cursor.getString(cursor.getColumnIndexOrThrow(SHORTCUT_TAG));
            String shortcutAction = cursor.getString(cursor.getColumnIndexOrThrow(SHORTCUT_ACTION));

            record = new AppInfo();
            record.setAppName(operationMode);
            record.setPackageName(operationType);
            record.setVersion(shortcutType);
            record.setDescription(shortcutTag);
            record.setLabel(shortcutAction);
        }
        return record;
    }

    private List<IdNamePair> queryAllSupportShortcut(Context context) {
        List<IdNamePair> candidateShortcut = null;
        ContentResolver resolver = context.getContentResolver();
        Uri queryUri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "candidate_shortcuts");
        String[] projection = new String[] {
                "shortcut_type",
                "shortcut_action",
                "slide_candidate",
                "click_candidate"
        };
        Cursor cursor = null;
        try {
            // Columns are read by index in projection order (type, action, slide_candidate,
            // click_candidate) and passed to IdNamePair in that order. Returns null, not an empty
            // list, when the query throws, yields no cursor or has no rows.
            cursor = resolver.query(queryUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                candidateShortcut = new ArrayList<>(cursor.getCount());
                do {
                    candidateShortcut.add(new IdNamePair(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getInt(2),
                            cursor.getInt(3)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FloatLogger.error(TAG, "query shortcut failed!");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return candidateShortcut;
    }

    /**
     * Keeps candidates with version 1 for "slide" and with level 1 for "click"; any other mode
     * gives an empty list. A candidate flagged both ways lands in both lists.
     */
    private List<IdNamePair> getCandidateShortcuts(List<IdNamePair> candidateShortcut, String operationMode) {
        List<IdNamePair> shortcutList = new ArrayList<>();
        for (IdNamePair tmp : candidateShortcut) {
            if ("slide".equals(operationMode)) {
                if (tmp.version == 1) {
                    shortcutList.add(tmp);
                }
            } else if ("click".equals(operationMode)) {
                if (tmp.level == 1) {
                    shortcutList.add(tmp);
                }
            }
        }
        return shortcutList;
    }

    /**
     * Lists every operation the shortcut config knows: each GESTURE_TO_SHORTCUT key as a slide
     * operation and each BUTTON_TO_SHORTCUT key as a click one. Whatever stays in this list after
     * restoring is treated as still needing a shortcut.
     */
    private List<OperationKey> getSupportOperation() {
        List<OperationKey> operationList = new ArrayList<>();
        for (Map.Entry<String, String> map : ShortcutConfig.GESTURE_TO_SHORTCUT.entrySet()) {
            operationList.add(new OperationKey("slide", map.getKey()));
        }

        for (Map.Entry<String, String> map : ShortcutConfig.BUTTON_TO_SHORTCUT.entrySet()) {
            operationList.add(new OperationKey("click", map.getKey()));
        }

        return operationList;
    }

    private void restoreFloatDBRecord(Context context, List<AppInfo> records) {
        List<OperationKey> supportOperation = getSupportOperation();
        // A fresh list from a new query, so removing used shortcuts from it below leaves
        // onRestore's list alone.
        List<IdNamePair> candidateShortcut = queryAllSupportShortcut(context);
        ContentResolver resolver = context.getContentResolver();
        Uri settingsUri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "settings");

        if (records != null) {
            for (int i = 0; i < records.size(); ++i) {
                AppInfo record = records.get(i);
                String operationMode = record.getAppName();
                String operationType = record.getPackageName();
                int shortcutType = record.getVersion();
                String shortcutTag = record.getDescription();
                String shortcutAction = record.getLabel();
                ContentValues contentValues = new ContentValues();
                contentValues.put("shortcut_type", shortcutType);
                contentValues.put("shortcut_tag", shortcutTag);
                contentValues.put("shortcut_action", shortcutAction);
                int updateCount = 0;
                try {
                    // Updates the settings row keyed by the record's operation_mode and
                    // operation_type; a failed update is logged and counts as 0 rows.
                    updateCount = resolver.update(settingsUri,
                            contentValues,
                            "operation_mode=? AND operation_type=?",
                            new String[]{operationMode, operationType});
                } catch (Exception e) {
                    FloatLogger.error(TAG, "restore shortcut e = " + e.getMessage());
                }
                FloatLogger.error(TAG, "restoreFloatDBRecord operationMode=" + operationMode
                        + " operationType=" + operationType
                        + " shortcutAction=" + shortcutAction);
                // Only when a row actually changed are the operation and its shortcut marked as
                // used; removal relies on the equals of OperationKey and IdNamePair, and the pair
                // here is built from type and action alone.
                if (updateCount > 0) {
                    if (supportOperation != null) {
                         supportOperation.remove(new OperationKey(operationMode, operationType));
                    }
                    if (candidateShortcut != null) {
                        candidateShortcut.remove(new IdNamePair(shortcutType, shortcutAction));
                    }
                }
            }
        }

        // update operation which don't in xml file
        if (supportOperation != null && candidateShortcut != null && candidateShortcut.size() > 0) {
            // Each remaining operation gets the first unused candidate of its mode, whose name
            // serves as both tag and action. Example: with slide candidates [A, B] left and three
            // slide operations unrestored, the first gets A, the second B, and the third keeps its
            // current row.
            List<IdNamePair> slideShortcut = getCandidateShortcuts(candidateShortcut, "slide");
            List<IdNamePair> clickShortcut = getCandidateShortcuts(candidateShortcut, "click");
            List<IdNamePair> targetShortcut = null;
            for (OperationKey tmp : supportOperation) {
                if ("slide".equals(tmp.operationMode)) {
                    targetShortcut = slideShortcut;
                } else if ("click".equals(tmp.operationMode)) {
                    targetShortcut = clickShortcut;
                }
                if (targetShortcut != null && targetShortcut.size() > 0) {
                    IdNamePair idNamePair = targetShortcut.get(0);
                    ContentValues cv = new ContentValues();
                    cv.put("shortcut_type", idNamePair.id);
                    cv.put("shortcut_tag", idNamePair.name);
                    cv.put("shortcut_action", idNamePair.name);
                    try {
                        resolver.update(settingsUri,
                                cv,
                                "operation_mode=? AND operation_type=?",
                                new String[]{tmp.operationMode, tmp.operationType});
                    } catch (Exception e) {
                        FloatLogger.error(TAG, "restoreFloatDBRecord, shortcut e = " + e.getMessage());
                    }
                    // The candidate is removed even if the update threw or matched no row, so each
                    // candidate is offered to at most one operation per mode.
                    targetShortcut.remove(idNamePair);
                }
            }
        }
    }
}
