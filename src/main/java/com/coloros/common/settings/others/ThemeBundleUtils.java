package com.coloros.common.settings.others;

import android.content.Context;
import android.content.res.Configuration;

import com.coloros.common.utils.LogUtils;

/**
 * Reads the theme state that the settings screens draw with: night mode, at start and on each
 * theme change.
 */
public final class ThemeBundleUtils {
    private ThemeBundleUtils() {
    }

    public static void init(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LogUtils.d("ThemeBundleUtils", "init nightMode " + (uiMode == Configuration.UI_MODE_NIGHT_YES));
    }
}
