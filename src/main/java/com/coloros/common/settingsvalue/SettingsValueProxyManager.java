/*
 * Lazily created singleton that holds the settings value proxies. The private constructor
 * registers a CommonSettingsValueProxy, and checkValidity forwards the context to each registered
 * proxy in turn.
 */
package com.coloros.common.settingsvalue;

import android.content.Context;
import android.util.ArraySet;

import java.util.Set;

/**
 * Singleton that manages all the settings value proxies.
 */
public class SettingsValueProxyManager {
    private static volatile SettingsValueProxyManager sInstance;
    private final Set<AbsSettingsValueProxy> mProxies;

    private SettingsValueProxyManager() {
        mProxies = new ArraySet<>();
        addProxy(new CommonSettingsValueProxy());
    }

    private void addProxy(AbsSettingsValueProxy proxy) {
        mProxies.add(proxy);
    }

    public static SettingsValueProxyManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads. The second null check stops two threads that both saw null from each creating
        // an instance.
        if (sInstance == null) {
            synchronized (SettingsValueProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new SettingsValueProxyManager();
                }
            }
        }
        return sInstance;
    }

    public void checkValidity(Context context) {
        mProxies.forEach(proxy -> proxy.checkValidity(context));
    }
}
