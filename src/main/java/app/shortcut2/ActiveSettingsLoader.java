/*
 * Queries the active_settings path under ShortcutContract's content URI and turns each returned
 * row into a ShortcutOperation, collected in a CopyOnWriteArrayList.
 */
package app.shortcut2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.shortcut.ShortcutContract;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ActiveSettingsLoader {

    public static CopyOnWriteArrayList queryActiveSettings(Context context) {
        Cursor cursor = null;
        Uri uri = Uri.withAppendedPath(ShortcutContract.CONTENT_URI, "active_settings");
        ContentResolver contentResolver = context.getContentResolver();
        CopyOnWriteArrayList currentSettings = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            // An empty or null cursor leaves the result null rather than an empty list, so callers
            // must check for null.
            if (cursor != null && cursor.moveToFirst()) {
                currentSettings = new CopyOnWriteArrayList();
                do {
                    currentSettings.add(new ShortcutOperation(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // 查询或读取失败时返回已读取的部分（可能为 null）
        } finally {
            // Closing in finally frees the cursor even when building a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return currentSettings;
    }
}
