/*
 * Application hook that stores the base context in a static field for app-wide access and, on
 * create, starts common subsystems in turn: feature options, theme bundles, settings-value
 * validation, configuration dispatch and the theme receiver. Configuration changes go to
 * ConfigurationDispatcher, which gets unregisterAll on terminate. attachBaseContext must run
 * before getAppContext, which otherwise dereferences a null field.
 */
package com.coloros.common;

import android.content.Context;
import android.content.res.Configuration;

import com.coloros.common.receiver.ThemeReceiver;
import com.coloros.common.settings.others.ThemeBundleUtils;
import com.coloros.common.settingsvalue.SettingsValueProxyManager;
import com.coloros.common.utils.ConfigurationDispatcher;
import com.coloros.common.utils.FeatureOption;

public class CommonAppHook implements IApplicationHook {

    private static Context mContext;
    /**
     * Process-wide flag read and written only through isSauUpdating and setSauUpdating; this class
     * never sets it on its own.
     */
    private static boolean sIsSauUpdating;

    public static Context getAppContext() {
        return mContext.getApplicationContext();
    }

    public static boolean isSauUpdating() {
        return sIsSauUpdating;
    }

    public static void setSauUpdating(boolean updating) {
        sIsSauUpdating = updating;
    }

    @Override
    public void attachBaseContext(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Context context) {
        FeatureOption.loadFeatureOption(context);
        ThemeBundleUtils.init(context);
        SettingsValueProxyManager.getInstance().checkValidity(context);
        ConfigurationDispatcher.getInstance().init(context);
        ThemeReceiver.getInstance().register(context, null);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        ConfigurationDispatcher.getInstance().dispatch(newConfig);
    }

    @Override
    public void onTerminate(Context context) {
        ConfigurationDispatcher.getInstance().unregisterAll();
    }
}
