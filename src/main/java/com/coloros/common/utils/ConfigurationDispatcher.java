package com.coloros.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells each registered listener of the configuration changes in the mask it registered with.
 * A listener that registers after init hears onInit with the current configuration at once.
 */
public final class ConfigurationDispatcher {
    private static final String TAG = "ConfigurationDispatcher";

    private static final ConfigurationDispatcher INSTANCE = new ConfigurationDispatcher();

    private final Map<ConfigurationListener, Integer> mListeners = new LinkedHashMap<>();

    private Configuration mConfiguration;

    private ConfigurationDispatcher() {
    }

    public static ConfigurationDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        mConfiguration = new Configuration(context.getResources().getConfiguration());
        mListeners.keySet().forEach(listener -> listener.onInit(mConfiguration));
    }

    public synchronized void register(ConfigurationListener listener, int mask) {
        mListeners.put(listener, mask);
        if (mConfiguration != null) {
            listener.onInit(mConfiguration);
        }
    }

    public synchronized void unregisterAll() {
        mListeners.clear();
    }

    public synchronized void dispatch(Configuration newConfig) {
        if (mConfiguration == null) {
            mConfiguration = new Configuration(newConfig);
            return;
        }
        int changes = mConfiguration.diff(newConfig);
        mConfiguration = new Configuration(newConfig);
        LogUtils.d(TAG, "dispatch changes " + Integer.toHexString(changes));
        mListeners.forEach((listener, mask) -> {
            if ((changes & mask) != 0) {
                listener.onChanged(changes, newConfig);
            }
        });
    }

    public interface ConfigurationListener {
        void onChanged(int changes, Configuration newConfig);

        void onInit(Configuration newConfig);
    }
}
