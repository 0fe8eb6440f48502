// Stand-in for the compat SDK's activity task manager calls: registering and unregistering task
// callbacks, which the stand-in has nothing to drive with.
package com.oplus.compat.app;

public final class IActivityTaskManagerNative {
    private IActivityTaskManagerNative() {
    }

    public static void registerTaskStackListener(ActivityTaskCallback callback) {
    }

    public static void unregisterTaskStackListener(ActivityTaskCallback callback) {
    }
}
