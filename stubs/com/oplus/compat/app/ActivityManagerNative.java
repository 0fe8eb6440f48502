// Stand-in for the compat SDK's activity manager calls: b lists the running app processes that
// the system's activity manager reports; c and d register and unregister process observers, which
// are kept here.
package com.oplus.compat.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityManagerNative {
    private static final CopyOnWriteArrayList<a_2> OBSERVERS = new CopyOnWriteArrayList<>();

    private ActivityManagerNative() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> b(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }

    public static void c(a_2 observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void d(a_2 observer) {
        OBSERVERS.remove(observer);
    }
}
