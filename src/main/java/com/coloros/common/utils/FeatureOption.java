package com.coloros.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device features of the shell, loaded once at start from the system's feature list.
 */
public final class FeatureOption {
    private static final String FEATURE_FOLD = "oplus.hardware.type.fold";
    private static final String FEATURE_DRAGONFLY = "oplus.software.fold_remap_display_disabled";
    private static final String FEATURE_TABLET = "oplus.hardware.type.tablet";

    private static boolean sIsFoldDevice;
    private static boolean sIsDragonfly;
    private static boolean sIsTablet;

    private FeatureOption() {
    }

    public static void loadFeatureOption(Context context) {
        PackageManager pm = context.getPackageManager();
        sIsFoldDevice = pm.hasSystemFeature(FEATURE_FOLD);
        sIsDragonfly = pm.hasSystemFeature(FEATURE_DRAGONFLY);
        sIsTablet = pm.hasSystemFeature(FEATURE_TABLET);
    }

    public static boolean isFoldDevice() {
        return sIsFoldDevice;
    }

    public static boolean isDragonfly() {
        return sIsDragonfly;
    }

    public static boolean isTablet() {
        return sIsTablet;
    }
}
