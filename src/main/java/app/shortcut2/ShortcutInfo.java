/*
 * Holds one shortcut row read from a database cursor, with its id, type and action, and prints
 * them in toString.
 */
package app.shortcut2;

import android.database.Cursor;

/**
 * 快捷设置信息。
 */
public class ShortcutInfo {

    /** 快捷设置Id。 */
    public int shortcutId;

    /** 快捷设置类型。 */
    public int shortcutType;

    /** 快捷设置action。 */
    public String shortcutAction;

    /**
     * Reads the cursor's current row without moving it; a column absent from the cursor leaves its
     * field at 0 or null.
     */
    public ShortcutInfo(Cursor cursor) {
        int shortcutIdIndex = cursor.getColumnIndex("shortcut_id");
        int shortcutTypeIndex = cursor.getColumnIndex("shortcut_type");
        int shortcutActionIndex = cursor.getColumnIndex("shortcut_action");
        if (shortcutIdIndex >= 0) {
            shortcutId = cursor.getInt(shortcutIdIndex);
        }
        if (shortcutTypeIndex >= 0) {
            shortcutType = cursor.getInt(shortcutTypeIndex);
        }
        if (shortcutActionIndex >= 0) {
            shortcutAction = cursor.getString(shortcutActionIndex);
        }
    }

    @Override
    public String toString() {
        return " Id:" + shortcutId + " ScType:" + shortcutType + " ScAction:" + shortcutAction;
    }
}
