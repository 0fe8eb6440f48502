/*
 * Chooses a density in dpi and builds a Context configured with it. getAdjustedDensity tries four
 * sources in turn and stops at the first non-zero one: a system property snapped to 480 or 640
 * when resolution switching is supported, the standard screen width mapped to 480 or 640, the
 * default display's initial density, and the context's own configuration. Zero means "no answer"
 * at every step. createAdjustedContext puts the chosen value into a fresh Configuration.
 */
package seldalin;

import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;

import com.coloros.common.utils.OsUtils;
import com.oplus.wrapper.os.ServiceManager;
import com.oplus.wrapper.view.IWindowManager;

import compatexception.CompatException;
import windowcompat.WindowManagerCompat;

/**
 * @desc Display Density Utils
 */

public abstract class DisplayDensityUtils {

    private static final String TAG = "DisplayDensityUtil";

    private static final int DENSITY_LEVEL_MIN = 160;

    private static final int DENSITY_INVALID = 0;

    private static final int DENSITY_420 = 420;

    private static final int DENSITY_480 = 480;

    private static final int DENSITY_560 = 560;

    private static final int DENSITY_640 = 640;

    private static final int RESOLUTION_1440 = 1440;

    private static final int RESOLUTION_1080 = 1080;

    public static Context createAdjustedContext(Context context) {
        // A new Configuration starts with densityDpi at its unset default, so the first log line
        // shows that blank value, not the context's current density; only densityDpi is then
        // filled in for createConfigurationContext.
        Configuration configuration = new Configuration();
        Logger.logDebug(TAG, "getAdjustResolutionContext, origin densityDpi->" + configuration.densityDpi);
        configuration.densityDpi = getAdjustedDensity(context);
        Logger.logDebug(TAG, "getAdjustResolutionContext, final densityDpi->" + configuration.densityDpi);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Each step runs only while density is still 0. Example: switching off on a 1080-wide screen
     * skips step 1, maps 1080 to 480 in step 2 and skips steps 3 and 4; a width such as 720 falls
     * through to the initial display density.
     */
    public static int getAdjustedDensity(Context context) {
        int density = DENSITY_INVALID;
        if (SeldaLinFeatureOption.isSupportResolutionSwitch()) {
            // 1、拿系统内部的分辨率
            density = getSystemDisplayDensity();
        }
        if (density == DENSITY_INVALID) {
            int displayWidth = getDisplayWidth(context);
            // 2、从分辨率上映射分辨率
            density = mapResolutionToDensity(displayWidth);
        }
        if (density == DENSITY_INVALID) {
            // 3、去默认的分辨率
            density = getDefaultDisplayDensity();
        }
        if (density == DENSITY_INVALID) {
            // 4、去context的分辨率
            density = getContextDensity(context);
        }
        return density;
    }

    /**
     * Reads the default display's initial density through the OS SDK window manager service or
     * through the compat wrapper; a remote or compat failure is only logged and leaves density at
     * 0.
     */
    public static int getDefaultDisplayDensity() {
        int density = 0;
        try {
            if (OsUtils.isOsdkCompatible()) {
                IWindowManager wmService = IWindowManager.Stub
                        .asInterface(ServiceManager
                                .getService(Context.WINDOW_SERVICE));
                density = wmService.getInitialDisplayDensity(Display.DEFAULT_DISPLAY);
            } else {
                density = WindowManagerCompat.getInitialDisplayDensity(Display.DEFAULT_DISPLAY);
            }
            Logger.logDebug(TAG, "getDefaultDisplayDensity, density->" + density);
        } catch (RemoteException | CompatException e) {
            Logger.logDebug(TAG, "getDefaultDisplayDensity, error->" + e.getMessage());
        }

        // Any value below 160, including 0 after a failure, becomes
        // DisplayMetrics.DENSITY_DEVICE_STABLE, so the context fallback in getAdjustedDensity is
        // reached only if that stable value is itself 0.
        if (density < DENSITY_LEVEL_MIN) {
            density = DisplayMetrics.DENSITY_DEVICE_STABLE;
        }
        return density;
    }

    public static int getContextDensity(Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    /**
     * Only the exact widths 1440 and 1080 match, giving 640 and 480; any other width, e.g. 1200,
     * returns 0 and the caller moves on.
     */
    public static int mapResolutionToDensity(int width) {
        switch (width) {
            case RESOLUTION_1440:
                return DENSITY_640;
            case RESOLUTION_1080:
                return DENSITY_480;
            default:
                return 0;
        }
    }

    /**
     * Snaps the property to two buckets: 560 and 640 become 640, 420 and 480 become 480, anything
     * else, e.g. 400, becomes 0.
     */
    public static int getSystemDisplayDensity() {
        int systemDisplay = SeldaLinFeatureOption.getPropertyDisplayDensity();
        Logger.logDebug(TAG, "getAdjustResolutionContext, systemDisplay->" + systemDisplay);
        switch (systemDisplay) {
            case DENSITY_560:
            case DENSITY_640:
                return DENSITY_640;
            case DENSITY_420:
            case DENSITY_480:
                return DENSITY_480;
            default:
                return 0;
        }
    }

    public static int getDisplayWidth(Context context) {
        return WindowUtils.getStandardScreenSize(context).x;
    }
}
