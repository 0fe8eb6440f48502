/*
 * Base for shortcut actions: create picks a subclass from the operation's shortcutType, and
 * callers then run handleAction on the result.
 */
package app.shortcut3;

import android.content.Context;

import app.shortcut2.ShortcutOperation;

public abstract class ActionHandler {

    public Context context;
    public ShortcutOperation config;

    public ActionHandler(Context context, ShortcutOperation operation) {
        this.context = context;
        this.config = operation;
    }

    /**
     * Type 0 gives a ShortcutActionHandler and type 1 a DefaultActionHandler; a null operation or
     * any other type returns null, so callers must check for null before calling handleAction.
     */
    public static ActionHandler create(Context context, ShortcutOperation operation) {
        if (operation != null) {
            return operation.shortcutType == 0 ? new ShortcutActionHandler(context, operation) : operation.shortcutType == 1 ? new DefaultActionHandler(context, operation) : null;
        } else {
            return null;
        }
    }

    public abstract boolean handleAction();
}
