package com.coloros.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import responsiveui.UIConfig;

/**
 * Device and process helpers shared by the modules.
 */
public final class CommonUtils {
    private static final String TAG = "CommonUtils";

    /** Global setting of the fold state; 1 means unfolded. */
    private static final String SYSTEM_FOLDING_MODE = "oplus_system_folding_mode";

    private static final int LARGE_SCREEN_DP = 600;

    private CommonUtils() {
    }

    public static int getFoldModel(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), SYSTEM_FOLDING_MODE, 0);
    }

    public static boolean isFoldDevices() {
        return FeatureOption.isFoldDevice();
    }

    /** A fold device with a small outer screen. */
    public static boolean isDragonfly() {
        return FeatureOption.isDragonfly();
    }

    public static boolean isTabletNative() {
        return FeatureOption.isTablet();
    }

    public static boolean regionIsIN() {
        return "IN".equalsIgnoreCase(SystemProperties.get("persist.sys.oplus.region", ""));
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
    }

    /** Whether a screen side of the given pixels is a pad's. */
    public static boolean isPadSize(Context context, int shortSidePx) {
        return shortSidePx / context.getResources().getDisplayMetrics().density >= LARGE_SCREEN_DP;
    }

    /** The aspect ratio, long side over short side, of the window that an app gets. */
    public static double getAppCompactRatio(Context context, String packageName) {
        Rect bounds = CompatibilityUtils.getWindowManager(context).getMaximumWindowMetrics().getBounds();
        int shortSide = Math.min(bounds.width(), bounds.height());
        return shortSide == 0 ? 0 : (double) Math.max(bounds.width(), bounds.height()) / shortSide;
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
        }
    }

    /**
     * Takes the package off the system's list of apps kept from being stopped; the app adds
     * itself to no such list here, so there is nothing to take off.
     */
    public static void removeStageProtectInfo(Context context, String packageName) {
        LogUtils.d(TAG, "removeStageProtectInfo " + packageName);
    }

    /**
     * Unfolded screens and pads follow the sensor; a folded phone stays in portrait.
     */
    public static void setActivityOrientation(Activity activity, UIConfig.Status screenStatus, UIConfig.WindowType windowType) {
        if (screenStatus == UIConfig.Status.UNFOLD || windowType == UIConfig.WindowType.LARGE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
