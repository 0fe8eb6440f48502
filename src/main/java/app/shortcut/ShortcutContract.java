/*
 * Holds the content URI and column lists for querying shortcut settings through a content
 * provider; SHORTCUT_COLUMNS qualifies shortcut_id with the shortcut table name.
 */
package app.shortcut;

import android.net.Uri;

public abstract class ShortcutContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.coloros.floatingwindow.settings.ShortcutContentProvider");

    public static final String[] SETTING_COLUMNS = {"operation_mode", "operation_type", "shortcut_type", "shortcut_tag", "shortcut_action"};

    public static final String[] SHORTCUT_COLUMNS = {"shortcut.shortcut_id", "shortcut_type", "shortcut_action"};
}
