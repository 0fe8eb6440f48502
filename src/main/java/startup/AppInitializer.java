package startup;

import android.app.Application;

import com.coloros.common.utils.LogUtils;

/**
 * The first step of the start, before the application's base context is attached: it records
 * the start time of the application in the log.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        LogUtils.d("AppInitializer", "init " + application.getClass().getName() + " at "
                + android.os.SystemClock.uptimeMillis());
    }
}
