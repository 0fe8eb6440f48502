/*
 * Base for proxies that read and write integer values in the Android Global, Secure and System
 * settings tables. Its static helpers pass straight to Settings.Global, Settings.Secure and
 * Settings.System through the context's content resolver, and a get returns the given default when
 * the key is absent or not an integer. Subclasses implement checkValidity, which
 * SettingsValueProxyManager calls on each registered proxy.
 */
package com.coloros.common.settingsvalue;

import android.content.Context;
import android.provider.Settings;

/**
 * Settings値の読み書きと有効性チェックの基底クラス
 */
public abstract class AbsSettingsValueProxy {
    /**
     * Returned by subclass getters when a stored value is neither expected state; for example, a
     * stored 2 comes back as -1.
     */
    public static final int INVALID_SETTINGS_VALUE = -1;
    /**
     * Uses the runtime class, so each subclass gets its own simple name as its tag.
     */
    protected final String TAG = this.getClass().getSimpleName();

    static public int getGlobalIntValue(Context context, String key, int defaultValue) {
        return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
    }

    static public void setGlobalIntValue(Context context, String key, int value) {
        Settings.Global.putInt(context.getContentResolver(), key, value);
    }

    static public int getSecureIntValue(Context context, String key, int defaultValue) {
        return Settings.Secure.getInt(context.getContentResolver(), key, defaultValue);
    }

    static public void setSecureIntValue(Context context, String key, int value) {
        Settings.Secure.putInt(context.getContentResolver(), key, value);
    }

    static public int getSystemIntValue(Context context, String key, int defaultValue) {
        return Settings.System.getInt(context.getContentResolver(), key, defaultValue);
    }

    static public void setSystemIntValue(Context context, String key, int value) {
        Settings.System.putInt(context.getContentResolver(), key, value);
    }

    public abstract void checkValidity(Context context);
}
