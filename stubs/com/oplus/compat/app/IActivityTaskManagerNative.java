// Stand-in for the compat SDK's activity task manager calls: a and b register and unregister task
// callbacks, which the stand-in has nothing to drive with.
package com.oplus.compat.app;

public final class IActivityTaskManagerNative {
    private IActivityTaskManagerNative() {
    }

    public static void a(ActivityTaskCallback callback) {
    }

    public static void b(ActivityTaskCallback callback) {
    }
}
