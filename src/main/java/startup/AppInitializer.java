package startup;

import android.app.Application;

import com.coloros.common.utils.LogUtils;

/**
 * The first step of the start, before the application's base context is attached: it records
 * the start time of the application.
 */
public final class AppInitializer {
    private static long sStartUptime;

    private AppInitializer() {
    }

    public static void init(Application application) {
        sStartUptime = android.os.SystemClock.uptimeMillis();
        LogUtils.d("AppInitializer", "init " + application.getClass().getName() + " at " + sStartUptime);
    }
}
