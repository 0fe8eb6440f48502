// Stand-in for the platform's app-switch manager: keeps the observers registered with their
// package configs and reports to them the app switches it is told of (onAppSwitch).
package com.oplus.app;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class OplusAppSwitchManager {
    /** Version of the app-switch service; above zero when the platform offers it. */
    public static final int APP_SWITCH_VERSION = 1;

    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();

    private final Map<OnAppSwitchObserver, OplusAppSwitchConfig> observers = new LinkedHashMap<>();

    public interface OnAppSwitchObserver {
        void onAppEnter(OplusAppEnterInfo info);

        void onAppExit(OplusAppExitInfo info);

        void onActivityEnter(OplusAppEnterInfo info);

        void onActivityExit(OplusAppExitInfo info);
    }

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer,
            OplusAppSwitchConfig config) {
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
        Map<OnAppSwitchObserver, OplusAppSwitchConfig> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(observers);
        }
        for (Map.Entry<OnAppSwitchObserver, OplusAppSwitchConfig> entry : copy.entrySet()) {
            if (exitingPackage != null && entry.getValue().containsPackage(exitingPackage)) {
                OplusAppExitInfo exitInfo = new OplusAppExitInfo();
                exitInfo.targetName = exitingPackage;
                exitInfo.resumingPackageName = enteringPackage;
                entry.getKey().onAppExit(exitInfo);
            }
            if (enteringPackage != null && entry.getValue().containsPackage(enteringPackage)) {
                OplusAppEnterInfo enterInfo = new OplusAppEnterInfo();
                enterInfo.targetName = enteringPackage;
                enterInfo.launchedFromPackage = exitingPackage;
                entry.getKey().onAppEnter(enterInfo);
            }
        }
    }
}
