/*
 * Receives package added and removed broadcasts and passes each one to callbacks registered under
 * string keys. One shared instance is created lazily. handleIntent takes the package name from the
 * intent's package URI, turns the action into an event code and hands both to every callback in
 * the map. Callbacks are added and removed by key, and adding under an existing key replaces the
 * earlier callback.
 */
package app.seldalin.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import seldalin.Logger;

import com.coloros.common.receiver.AbstractReceiver;
import com.coloros.common.utils.CopyOnWriteHashMap;

import java.util.Map;
import java.util.function.BiConsumer;

public class AppInstallReceiver extends AbstractReceiver {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile AppInstallReceiver instance = null;
    public final Map<String, BiConsumer<Integer, String>> callbacks = new CopyOnWriteHashMap<>();

    public static AppInstallReceiver getInstance() {
        if (instance == null) {
            synchronized (AppInstallReceiver.class) {
                if (instance == null) {
                    instance = new AppInstallReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * key is accepted but not passed on, so the callback gets only the event code and the package
     * name.
     */
    public static void dispatch(int event, String packageName, String key, BiConsumer<Integer, String> callback) {
        callback.accept(event, packageName);
    }

    @Override
    public void beforeRegister(IntentFilter intentFilter) {
        super.beforeRegister(intentFilter);
        // Package broadcasts carry a data URI with the "package" scheme, and a filter without a
        // data scheme would not match them.
        intentFilter.addDataScheme("package");
    }

    public void addCallback(String key, BiConsumer<Integer, String> callback) {
        callbacks.put(key, callback);
    }

    public final void handleIntent(Context context, Intent intent) {
        Logger.logDebug("AppInstallReceiver", "handleIntent action: " + intent.getAction());
        if (intent.getData() == null) {
            Logger.logDebug("AppInstallReceiver", "data is null, so return");
            return;
        }
        // For a URI such as package:com.example.app this yields com.example.app.
        final String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
        if (callbacks.isEmpty()) {
            return;
        }
        Logger.logDebug("AppInstallReceiver", "traversal callbacks");
        String action = intent.getAction();
        // 1 = package removed, 0 = package added, -1 = other action
        int event = !action.equals("android.intent.action.PACKAGE_REMOVED") ? !action.equals("android.intent.action.PACKAGE_ADDED") ? -1 : 0 : 1;
        // Every registered callback sees each event, with event being 0 for added, 1 for removed
        // and -1 otherwise.
        callbacks.forEach((key, callback) -> {
            AppInstallReceiver.dispatch(event, schemeSpecificPart, key, callback);
        });
    }

    public void removeCallback(String key) {
        callbacks.remove(key);
    }

    @Override
    public String[] getActions() {
        return new String[]{"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }
}
