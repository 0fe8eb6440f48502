package lifecycle;

import android.content.res.Configuration;

import com.coloros.common.utils.LogUtils;

/**
 * Logs the application's lifecycle steps and memory callbacks, which the hooks do not receive.
 */
public final class AppLifecycleDispatcher {
    private static final String TAG = "AppLifecycleDispatcher";

    private AppLifecycleDispatcher() {
    }

    public static void attach() {
        LogUtils.d(TAG, "attach");
    }

    public static void create() {
        LogUtils.d(TAG, "create");
    }

    public static void configurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "configurationChanged " + newConfig);
    }

    public static void lowMemory() {
        LogUtils.w(TAG, "lowMemory");
    }

    public static void trimMemory(int level) {
        LogUtils.d(TAG, "trimMemory " + level);
    }
}
