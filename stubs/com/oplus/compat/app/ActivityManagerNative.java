// Stand-in for the compat SDK's activity manager calls: the running app processes that the
// system's activity manager reports, and registering and unregistering process observers, which
// the stand-in has nothing to drive with.
package com.oplus.compat.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ActivityManagerNative {
    private ActivityManagerNative() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }

    public static void registerProcessObserver(ProcessObserverCompat observer) {
    }

    public static void unregisterProcessObserver(ProcessObserverCompat observer) {
    }
}
