package com.coloros.common.settings.others;

import android.content.Context;
import android.content.res.Configuration;

import com.coloros.common.utils.LogUtils;

/**
 * Keeps the theme state that the settings screens draw with: night mode, read again at start and
 * on each theme change.
 */
public final class ThemeBundleUtils {
    private static boolean sNightMode;

    private ThemeBundleUtils() {
    }

    public static void init(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        sNightMode = uiMode == Configuration.UI_MODE_NIGHT_YES;
        LogUtils.d("ThemeBundleUtils", "init nightMode " + sNightMode);
    }
}
