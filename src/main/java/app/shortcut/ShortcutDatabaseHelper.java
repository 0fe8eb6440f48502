/*
 * Creates, seeds and migrates a SQLite database of three tables: shortcut, which lists shortcut
 * actions with slide and click candidate flags; setting, which maps each slide gesture or click
 * button to the shortcut it runs; and property, which holds name/value pairs. onCreate builds all
 * three inside one transaction and fills them from the ShortcutConfig maps and id list. onUpgrade
 * moves an old version forward one stage at a time, and each stage reassigns oldVersion so the
 * next stage also runs. onDowngrade drops every table and calls onCreate. Each insert helper
 * compiles one statement, binds and executes it once per row through bindSettingRow or
 * bindShortcutRow, and closes it in finally.
 */
package app.shortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import tormeza.DeviceFeatures;
import tormeza.FloatLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import app.shortcut2.ShortcutConfig;

public class ShortcutDatabaseHelper extends SQLiteOpenHelper {
    private static final String CREATE_SETTING_SQL = "CREATE TABLE IF NOT EXISTS setting(_id INTEGER PRIMARY KEY AUTOINCREMENT, operation_mode TEXT, operation_type TEXT, shortcut_type INTEGER, shortcut_tag TEXT, shortcut_action TEXT);";
    private static final String CREATE_SHORTCUT_SQL = "CREATE TABLE IF NOT EXISTS shortcut(shortcut_id INTEGER PRIMARY KEY AUTOINCREMENT, shortcut_type INTEGER, shortcut_action TEXT, slide_candidate INTEGER, click_candidate INTEGER);";
    private static final String CREATE_PROPERTY_SQL = "CREATE TABLE IF NOT EXISTS property(_id INTEGER PRIMARY KEY AUTOINCREMENT, property_name TEXT, property_value TEXT);";

    private static final String TAG = "ShortcutSQLiteHelper";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; lowering it calls
     * onDowngrade, which wipes all stored choices.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String SETTING_INSERT_SQL = "INSERT OR IGNORE INTO setting(operation_mode,operation_type,shortcut_type,shortcut_tag,shortcut_action) VALUES(?,?,?,?,?);";
    /**
     * Read by insertShortcutRows to decide whether the voice-assist shortcut is written.
     */
    public Context context;

    public ShortcutDatabaseHelper(Context context) {
        super(context, "floating_ball.db", null, DATABASE_VERSION);
        this.context = context;
    }

    public final void createSettingTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SETTING_SQL);
    }

    public final void createShortcutTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SHORTCUT_SQL);
    }

    public final void createPropertyTable(SQLiteDatabase db) {
        db.execSQL(CREATE_PROPERTY_SQL);
    }

    /**
     * Adds one slide row per GESTURE_TO_SHORTCUT entry and one click row per BUTTON_TO_SHORTCUT
     * entry. The map value is stored as both tag and action, and shortcut_type is always 0. The
     * statement is reused for every row and closed even if an insert throws.
     */
    public final void insertSettingRows(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(SETTING_INSERT_SQL);

            for (Map.Entry entry : ShortcutConfig.GESTURE_TO_SHORTCUT.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // The map key becomes operation_type; for example, entry k -> v yields the row
                // (slide, k, 0, v, v).
                bindSettingRow(stmt, "slide", key, 0, value, value);
            }

            for (Map.Entry entry : ShortcutConfig.BUTTON_TO_SHORTCUT.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                bindSettingRow(stmt, "click", key, 0, value, value);
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Adds one shortcut row per id in SHORTCUT_IDS, in order, with shortcut_type 0. An id is a
     * slide candidate unless it is in EMPTY_ARRAY, and a click candidate unless it is in
     * NONE_ONLY. shortcut_voice_assist is written only when
     * DeviceFeatures.supportsVoiceAssist(context) is true; otherwise it is left out of the table.
     */
    public final void insertShortcutRows(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO shortcut(shortcut_type,shortcut_action,slide_candidate,click_candidate) VALUES(?,?,?,?);");

            for (String id : ShortcutConfig.SHORTCUT_IDS) {
                // The flags go into INTEGER columns as 1 or 0.
                boolean slideCandidate = !Arrays.asList(ShortcutConfig.EMPTY_ARRAY).contains(id);
                boolean clickCandidate = !Arrays.asList(ShortcutConfig.NONE_ONLY).contains(id);

                if ("shortcut_voice_assist".equalsIgnoreCase(id)) {
                    if (DeviceFeatures.supportsVoiceAssist(context)) {
                        bindShortcutRow(stmt, 0, id, slideCandidate ? 1 : 0, clickCandidate ? 1 : 0);
                    }
                } else {
                    bindShortcutRow(stmt, 0, id, slideCandidate ? 1 : 0, clickCandidate ? 1 : 0);
                }
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Binds the five placeholders of SETTING_INSERT_SQL in column order and executes. Each call
     * overwrites all five bindings, so nothing carries over from the previous row when the
     * statement is reused.
     */
    public final void bindSettingRow(SQLiteStatement stmt, String mode, String type, int shortcutType, String tag, String action) {
        stmt.bindString(1, mode);
        stmt.bindString(2, type);
        stmt.bindLong(3, shortcutType);
        stmt.bindString(4, tag);
        stmt.bindString(5, action);
        stmt.execute();
    }

    /**
     * Binding order matches the column list in insertShortcutRows: type, action, slide flag, click
     * flag.
     */
    public final void bindShortcutRow(SQLiteStatement stmt, int type, String action, long slide, long click) {
        stmt.bindLong(1, type);
        stmt.bindString(2, action);
        stmt.bindLong(3, slide);
        stmt.bindLong(4, click);
        stmt.execute();
    }

    /**
     * Seeds a single property, idle_transparency, stored as the text "60".
     */
    public final void insertDefaultProperties(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR IGNORE INTO property(property_name,property_value) VALUES(?,?);");
            stmt.bindString(1, "idle_transparency");
            stmt.bindString(2, "60");
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every table and row created here.
        db.beginTransaction();
        try {
            createShortcutTable(db);
            insertShortcutRows(db);
            createSettingTable(db);
            insertSettingRows(db);
            createPropertyTable(db);
            insertDefaultProperties(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FloatLogger.info(TAG, "onUpgrade: " + oldVersion + " ->" + newVersion);
        // Stages run in sequence. Starting from version 1, oldVersion becomes 2, then 3, then 4;
        // the version-4 branch then removes the control-center shortcut and falls through to
        // updateSlideCandidates. Starting from 5, only updateSlideCandidates runs.
        if (oldVersion < 2) {
            // Stops offering shortcut_none for click buttons in databases created before version
            // 2.
            db.execSQL("update shortcut set click_candidate = 0 where shortcut_action = 'shortcut_none'");
            oldVersion = 2;
        }

        if (oldVersion == 2) {
            // Slide settings are rebuilt from GESTURE_TO_SHORTCUT, discarding earlier slide choices.
            // Click settings are kept.
            db.execSQL("delete from setting where operation_mode = 'slide'");
            SQLiteStatement stmt = null;
            try {
                // Repeats the slide loop of insertSettingRows without the click loop.
                stmt = db.compileStatement(SETTING_INSERT_SQL);
                for (Map.Entry entry : ShortcutConfig.GESTURE_TO_SHORTCUT.entrySet()) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    bindSettingRow(stmt, "slide", key, 0, value, value);
                }
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
            }
            oldVersion = 3;
        }

        if (oldVersion == 3) {
            // Databases before version 4 have no property table, so it is created and seeded here
            // as onCreate does.
            createPropertyTable(db);
            insertDefaultProperties(db);
            oldVersion = 4;
        }

        // Version 4 first drops the control-center shortcut; versions 4 and 5 both reach the
        // slide-candidate update, and any other value returns without it.
        if (oldVersion == 4) {
            removeControlCenterShortcut(db);
        } else if (oldVersion != 5) {
            return;
        }

        updateSlideCandidates(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        FloatLogger.info(TAG, "onDowngrade: " + oldVersion + " ->" + newVersion);
        // Every table is dropped in one transaction, and onCreate then rebuilds from defaults, so
        // all user choices are reset.
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS setting");
            db.execSQL("DROP TABLE IF EXISTS shortcut");
            db.execSQL("DROP TABLE IF EXISTS property");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        onCreate(db);
    }

    public final void removeControlCenterShortcut(SQLiteDatabase db) {
        dropInvalidShortcut(db, "shortcut_control_center");
    }

    /**
     * Sets slide_candidate to 1 for back, home and multi-task. Ids with no shortcut row match
     * nothing and are skipped without error. The loop bound of 3 equals the array length.
     */
    public final void updateSlideCandidates(SQLiteDatabase db) {
        String[] mShortcutIds = {"shortcut_back", "shortcut_home", "shortcut_multi_task"};
        for (int i = 0; i < 3; i++) {
            String id = mShortcutIds[i];
            String[] whereArgs = new String[] { id };
            ContentValues cv = new ContentValues();
            cv.put("slide_candidate", 1);
            db.update("shortcut", cv, "shortcut_action = ?", whereArgs);
        }
    }

    /**
     * Reads every non-null shortcut_action in setting and remembers the mode and type of the last
     * row whose action equals shortcut. When both are non-empty, rows with that mode and type are
     * pointed at the first SHORTCUT_IDS entry that no setting uses. The shortcut row is then
     * deleted in every case. Example: if (click, X) uses the dropped shortcut and SHORTCUT_IDS
     * lists a used id before an unused id U, the (click, X) rows get tag and action U.
     */
    public final void dropInvalidShortcut(SQLiteDatabase db, String shortcut) {
        ArrayList<String> shortcutList = new ArrayList<>();
        String mode = null;
        String type = null;
        Cursor cursor = null;
        try {
            cursor = db.query("setting", new String[] {
                    "shortcut_action", "operation_mode", "operation_type"
                    }, "shortcut_action IS NOT NULL ", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (true) {
                    // getColumnIndex returns -1 for an absent column, and the index checks skip
                    // such reads.
                    int index = cursor.getColumnIndex("shortcut_action");
                    if (index >= 0) {
                        String action = cursor.getString(index);
                        shortcutList.add(action);
                        if (action.equals(shortcut)) {
                            int modeIndex = cursor.getColumnIndex("operation_mode");
                            int typeIndex = cursor.getColumnIndex("operation_type");
                            if (modeIndex >= 0) {
                                mode = cursor.getString(modeIndex);
                            }
                            if (typeIndex >= 0) {
                                type = cursor.getString(typeIndex);
                            }
                        }
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is only logged; the method goes on with whatever was read before the
            // failure.
            FloatLogger.error(TAG, " Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        FloatLogger.debug(TAG, "dropInvalidShortcut operationMode=" + mode + " operationType=" + type);
        // If no setting used the shortcut, or every id is already in use, no setting row changes.
        if (!TextUtils.isEmpty(mode) && !TextUtils.isEmpty(type)) {
            // Reassign the setting that used the dropped shortcut to the first shortcut not in use
            for (String id : ShortcutConfig.SHORTCUT_IDS) {
                if (!shortcutList.contains(id)) {
                    ContentValues cv = new ContentValues();
                    cv.put("shortcut_type", 0);
                    cv.put("shortcut_tag", id);
                    cv.put("shortcut_action", id);
                    db.update("setting", cv, "operation_mode = ? AND operation_type = ?", new String[] { mode, type });
                    break;
                }
            }
        }
        db.delete("shortcut", "shortcut_action = ?", new String[] { shortcut });
    }
}
