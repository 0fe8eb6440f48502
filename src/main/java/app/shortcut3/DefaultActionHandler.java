/*
 * Handles shortcut type 1 by doing no work and reporting success, since handleAction just returns
 * true.
 */
package app.shortcut3;

import android.content.Context;

import app.shortcut2.ShortcutOperation;

public class DefaultActionHandler extends ActionHandler {

    public DefaultActionHandler(Context context, ShortcutOperation operation) {
        super(context, operation);
    }

    @Override
    public boolean handleAction() {
        return true;
    }
}
