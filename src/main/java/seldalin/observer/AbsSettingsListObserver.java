/*
 * Watches a list of secure settings keys and reports each change together with the key that
 * changed. register builds a key-to-Uri map from getSettingKeys and lets the subclass adjust it
 * through registerKeys. It then creates one ContentObserver per entry, and each observer calls
 * onSettingChanged on the given handler. ContentResolver registration is posted through
 * WorkHandler instead of being done inline, and so is unregistration on detach. The observers list
 * is the state those two posted steps share.
 */
package seldalin.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import seldalin.Logger;
import seldalin.WorkHandler;

import com.coloros.common.utils.MultiSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public abstract class AbsSettingsListObserver extends SeldaLinObserverBase {
    private static final String TAG = "AbsSettingsListObserver";
    public Handler handler;
    /**
     * Synchronized because register fills it while unregisterObservers iterates it inside a
     * runnable posted through WorkHandler.
     */
    public List observers = Collections.synchronizedList(new ArrayList());
    public List settingKeys;
    /**
     * Maps each setting key to its secure-settings Uri. It is a HashMap, so observers are created
     * in no fixed key order.
     */
    public Map settingUris = new HashMap();

    public abstract List getSettingKeys(Context context);

    public abstract void onSettingChanged(boolean selfChange, String key);

    public abstract void registerKeys(Context context, Object uriMap);

    public AbsSettingsListObserver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void register(Context context, boolean notifyForDescendants) {
        super.register(context, notifyForDescendants);
        Logger.logDebug(TAG, "register: ");
        // A null or empty key list ends the method after only the base flag update, and no
        // observers are created.
        this.settingKeys = getSettingKeys(context);
        if (this.settingKeys != null && !this.settingKeys.isEmpty()) {
            this.settingKeys.forEach(new Consumer() {
                @Override
                public void accept(Object obj) {
                    AbsSettingsListObserver.this.putUri((String) obj);
                }
            });
            // Runs after the default Uris are in the map and before any observer is built, so an
            // entry the subclass adds or replaces here is the one that gets observed.
            registerKeys(context, this.settingUris);
            for (final Map.Entry entry : (Set<Map.Entry>) this.settingUris.entrySet()) {
                // Each observer captures its own entry, so onSettingChanged receives the key whose
                // Uri fired.
                final ContentObserver observer = new ContentObserver(this.handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        Logger.logDebug(AbsSettingsListObserver.TAG, "onChange: " + selfChange);
                        AbsSettingsListObserver.this.onSettingChanged(selfChange, (String) entry.getKey());
                    }
                };
                this.observers.add(observer);
                Logger.logDebug(TAG, "registerContentObserver entry.getValue(): " + entry.getValue());
                // The actual ContentResolver registration happens later in the posted runnable. By
                // then the observer is already in the observers list.
                WorkHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        AbsSettingsListObserver.registerSettingObserver(context, entry, notifyForDescendants, observer);
                    }
                });
            }
        }
    }

    /**
     * Putting the same key again overwrites its entry, so a key listed twice still gets one Uri
     * and one observer.
     */
    public final void putUri(String key) {
        this.settingUris.put(key, MultiSettings.outer.getSecure().getUriFor(key));
    }

    @Override
    public void detach(final Context context) {
        super.detach(context);
        WorkHandler.post(new Runnable() {
            @Override
            public final void run() {
                AbsSettingsListObserver.this.unregisterObservers(context);
            }
        });
    }

    public final void unregisterObservers(final Context context) {
        this.observers.forEach(new Consumer() {
            @Override
            public void accept(Object obj) {
                AbsSettingsListObserver.unregisterSettingObserver(context, (ContentObserver) obj);
            }
        });
    }

    public static void registerSettingObserver(Context context, Map.Entry entry, boolean notifyForDescendants, ContentObserver observer) {
        context.getContentResolver().registerContentObserver((Uri) entry.getValue(), notifyForDescendants, observer);
    }

    public static void unregisterSettingObserver(Context context, ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
