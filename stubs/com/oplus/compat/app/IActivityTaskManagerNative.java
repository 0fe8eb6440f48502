// Stand-in for the compat SDK's activity task manager calls: a and b register and unregister task
// callbacks, which are kept here.
package com.oplus.compat.app;

import java.util.concurrent.CopyOnWriteArrayList;

public final class IActivityTaskManagerNative {
    private static final CopyOnWriteArrayList<ActivityTaskCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private IActivityTaskManagerNative() {
    }

    public static void a(ActivityTaskCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void b(ActivityTaskCallback callback) {
        CALLBACKS.remove(callback);
    }
}
