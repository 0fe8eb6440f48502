/*
 * Observes one settings Uri chosen by the subclass and forwards each change to onChange2 on the
 * given handler. register first runs the initValue hook, then builds the ContentObserver and posts
 * its registration through WorkHandler. detach posts the unregistration of that same observer
 * field.
 */
package seldalin.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import seldalin.Logger;
import seldalin.WorkHandler;

public abstract class AbsSettingsSingleObserver extends SeldaLinObserverBase {
    private static final String TAG = "AbsSettingsSingleObserv";
    public Handler handler;
    public ContentObserver observer;

    public abstract Uri getUri();

    public abstract void onChange2(boolean selfChange);

    public AbsSettingsSingleObserver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void register(final Context context, final boolean notifyForDescendants) {
        super.register(context, notifyForDescendants);
        Logger.logDebug(TAG, "register");
        // Runs before the observer exists or is registered, so a default written here is not
        // delivered to onChange2.
        initValue(context);
        this.observer = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean selfChange) {
                AbsSettingsSingleObserver.this.onChange2(selfChange);
            }
        };
        WorkHandler.post(new Runnable() {
            @Override
            public final void run() {
                AbsSettingsSingleObserver.this.registerObserver(context, notifyForDescendants);
            }
        });
    }

    public final void registerObserver(Context context, boolean notifyForDescendants) {
        // getUri is evaluated here, inside the posted runnable, not at register time.
        context.getContentResolver().registerContentObserver(getUri(), notifyForDescendants, this.observer);
    }

    @Override
    public void detach(final Context context) {
        super.detach(context);
        WorkHandler.post(new Runnable() {
            @Override
            public final void run() {
                AbsSettingsSingleObserver.this.unregisterObserver(context);
            }
        });
    }

    public final void unregisterObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(this.observer);
    }

    /**
     * Empty hook. Subclasses override it to seed their setting before observation starts.
     */
    public void initValue(Context context) {
    }
}
