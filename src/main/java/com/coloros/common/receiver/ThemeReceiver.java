/*
 * Singleton receiver that caches whether the current theme is a built-in one. The flag is computed
 * once in afterRegister and again on each skin-changed broadcast by the first of two listeners
 * added in the constructor. The second listener reinitializes ThemeBundleUtils on the same
 * broadcast.
 */
package com.coloros.common.receiver;

import android.content.Context;

import com.coloros.common.settings.others.ThemeBundleUtils;
import com.coloros.common.utils.LogUtils;
import com.coloros.common.utils.MultiSettings;
import com.coloros.common.utils.OsUtils;
import com.oplus.theme.OplusThirdPartUtil;
import com.oppo.theme.OppoThirdPartUtil;

public class ThemeReceiver extends AbstractReceiver{

    private static final String SKIN_CHANGED = "oplus.intent.action.SKIN_CHANGED";

    private static final String THEME_APPLIED_FLAG = "theme_applied_flag";

    private static final int ENABLE_LAUNCHER_APPLY_EFFECT_MASK = 0x100;

    /**
     * Volatile because it is written on the broadcast thread and read by callers on any thread.
     */
    private volatile boolean mCurrentThemeBuildInColorOS;

    private ThemeReceiver() {
        addListener((context, intent) -> init(context));
        addListener((context, intent) -> ThemeBundleUtils.init(context));

    }

    private boolean getCurrentThemeBuildInColorOS(Context context) {

        try {
            int themeAppliedFlag = MultiSettings.outer.getGlobal().getInt(context, THEME_APPLIED_FLAG, 0);
            // True when the version-selected default-theme check passes or bit 0x100 of the global
            // flag is set; a flag of 0x101 masks to 0x100 and gives true, while 0xFF masks to 0
            // and gives false.
            return (OsUtils.isUpperR() ? OplusThirdPartUtil.getDefaultTheme() : OppoThirdPartUtil.getDefaultTheme())
                    || ((themeAppliedFlag & ENABLE_LAUNCHER_APPLY_EFFECT_MASK) == ENABLE_LAUNCHER_APPLY_EFFECT_MASK);
        } catch (Throwable throwable) {
            // 捕获非Exception
            LogUtils.e(TAG, "getCurrentThemeBuildInColorOS Throwable:", throwable);
            // Errors, not only Exceptions, from the settings read or the theme utility classes
            // fall back to false.
            return false;
        }
    }

    private volatile static ThemeReceiver sInstance;

    public static ThemeReceiver getInstance() {
        if (sInstance == null) {
            synchronized (ThemeReceiver.class) {
                if (sInstance == null) {
                    sInstance = new ThemeReceiver();
                }
            }
        }
        return sInstance;
    }

    private void init(Context context) {
        mCurrentThemeBuildInColorOS = getCurrentThemeBuildInColorOS(context);
    }

    @Override
    public void afterRegister(Context context) {
        super.afterRegister(context);
        init(context);
    }

    @Override
    public String[] getActions() {
        // 主题切换
        if (OsUtils.isUpperR()) {
            return new String[]{SKIN_CHANGED, SKIN_CHANGED};
        } else {
            return new String[]{"oppo.intent.action.SKIN_CHANGED"};
        }
    }

    /**
     * 是否是系统自带的主题
     *
     * @return true: 系统自带的主题，false：三方主题
     */
    public boolean isCurrentThemeBuildInColorOS() {
        return mCurrentThemeBuildInColorOS;
    }

}
