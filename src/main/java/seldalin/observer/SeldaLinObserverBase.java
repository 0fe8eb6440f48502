/*
 * Minimal shared lifecycle: attach calls register without descendant notification, and the
 * registered flag makes repeated register or detach calls return early here.
 */
package seldalin.observer;

import android.content.Context;

public abstract class SeldaLinObserverBase {
    public boolean registered = false;

    public void attach(Context context) {
        register(context, false);
    }

    public void register(Context context, boolean notifyForDescendants) {
        if (this.registered) {
            return;
        }
        this.registered = true;
    }

    public void detach(Context context) {
        if (!this.registered) {
            return;
        }
        this.registered = false;
    }
}
