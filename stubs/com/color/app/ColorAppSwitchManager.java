// Stand-in for the platform's app-switch manager: keeps the observers registered with their
// package configs and reports to them the app switches it is told of (onAppSwitch).
package com.color.app;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColorAppSwitchManager {
    /** Version of the older app-switch service; zero: this platform offers the newer one instead. */
    public static final int APP_SWITCH_VERSION = 0;

    private static final ColorAppSwitchManager INSTANCE = new ColorAppSwitchManager();

    private final Map<OnAppSwitchObserver, ColorAppSwitchConfig> observers = new LinkedHashMap<>();

    public interface OnAppSwitchObserver {
        void onAppEnter(ColorAppEnterInfo info);

        void onAppExit(ColorAppExitInfo info);

        void onActivityEnter(ColorAppEnterInfo info);

        void onActivityExit(ColorAppExitInfo info);
    }

    public static ColorAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            ColorAppSwitchConfig config) {
        if (observer == null || config == null) {
            return false;
        }
        observers.put(observer, config);
        return true;
    }

    public synchronized boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return observers.remove(observer) != null;
    }

    /**
     * The foreground moves from exitingPackage to enteringPackage: observers whose config names
     * the exiting package get onAppExit, those naming the entering package get onAppEnter.
     */
    public void onAppSwitch(String exitingPackage, String enteringPackage) {
        Map<OnAppSwitchObserver, ColorAppSwitchConfig> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(observers);
        }
        for (Map.Entry<OnAppSwitchObserver, ColorAppSwitchConfig> entry : copy.entrySet()) {
            if (exitingPackage != null && entry.getValue().containsPackage(exitingPackage)) {
                ColorAppExitInfo exitInfo = new ColorAppExitInfo();
                exitInfo.targetName = exitingPackage;
                exitInfo.resumingPackageName = enteringPackage;
                entry.getKey().onAppExit(exitInfo);
            }
            if (enteringPackage != null && entry.getValue().containsPackage(enteringPackage)) {
                ColorAppEnterInfo enterInfo = new ColorAppEnterInfo();
                enterInfo.targetName = enteringPackage;
                enterInfo.launchedFromPackage = exitingPackage;
                entry.getKey().onAppEnter(enterInfo);
            }
        }
    }
}
