/*
 * Gathers screen and window values for UI code: unit conversions, system bar and input method
 * heights, rotation, lock and multi-window state, and whether the soft navigation bar is hidden.
 * Branches use OsUtils to pick the API for the running system: vendor wrappers on newer builds,
 * compat helpers on older ones, and a navigation settings key chosen per version. Most failures
 * end in 0 or false rather than an exception.
 */
package com.coloros.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.oplus.splitscreen.OplusSplitScreenManager;

import inputmethod.InputMethodCompat;
import multiwindow.MultiWindowCompat;

public class WindowParamUtils {
    private static final String TAG = "WindowParamUtils";
    private static final int GESTURE_OFF = 0;
    private static final int GESTURE_ON = 1;

    /**
     * 手势导航状态.
     */
    public static final String KEY_NAV_MODE = "navigation_mode";

    public static final String KEY_NAV_GESTURE = "navigation_gesture";

    /**
     * 导航栏是否隐藏, Android 11 以下使用.
     */
    public static final String NAVIGATIONBAR_STATE_Q = "manual_hide_navigationbar";

    /**
     * 根据手机的分辨率从dp 的单位转成为px.
     */
    public static float dp2px(Context context, float dp) {
        // Scales by the display density: 10dp on a device with density 3.0 gives 30px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * 获取inputMethod窗口的高度.
     */
    public static int getInputMethodHeight(Context pContext) {
        // The setting holds the default input method as package/service; an empty value, or one
        // without a slash, yields 0.
        String defaultInputMethodId = MultiSettings.outer.getSecure().getString(pContext, Settings.Secure.DEFAULT_INPUT_METHOD);
        if (TextUtils.isEmpty(defaultInputMethodId)) {
            return 0;
        }
        int inputMethodHeight = 0;
        int index = defaultInputMethodId.indexOf("/");
        if (index == -1) {
            return 0;
        }
        String packageName = defaultInputMethodId.substring(0, index);
        try {
            // get input manager from the context
            InputMethodManager inputMethodManager = (InputMethodManager)
                    pContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Devices passing isOsdkCompatible use the vendor wrapper, and others go through
            // InputMethodCompat. An exception from either path is logged and leaves the height at
            // 0.
            if (OsUtils.isOsdkCompatible()) {
                com.oplus.wrapper.view.inputmethod.InputMethodManager ipm = new com.oplus.wrapper.view.inputmethod.InputMethodManager(inputMethodManager);
                inputMethodHeight = ipm.getInputMethodWindowVisibleHeight();
            } else {
                inputMethodHeight = InputMethodCompat.getInputMethodWindowVisibleHeight(inputMethodManager);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getInputMethodHeight, " + e);
        }

        return inputMethodHeight;
    }

    /**
     * 获取导航栏高度.
     */
    public static int getNavigationBarHeight(Context pContext) {
        Resources wResources = pContext.getResources();
        // getIdentifier returns 0 when the framework has no such dimen, which leaves the height at
        // 0.
        int resourceId = wResources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0) {
            navigationBarHeight = wResources.getDimensionPixelSize(resourceId);
        }
        LogUtils.d(TAG, "getNavigationBarHeight navigationBarHeight = " + navigationBarHeight);
        return navigationBarHeight;
    }

    /**
     * Obtain navigation bar status keys adapted to different systems.
     */
    public static String getNavigationBarStateKey() {
        // Picks the settings key that softNavigationBarIsHide reads. Android 11+ with
        // isAboveOs1210 uses navigation_mode, Android 11+ otherwise uses navigation_gesture, and
        // older systems use manual_hide_navigationbar.
        if (OsUtils.isUpperR()) {
            if (OsUtils.isAboveOs1210()) {
                return KEY_NAV_MODE;
            }
            return KEY_NAV_GESTURE;
        } else {
            return WindowParamUtils.NAVIGATIONBAR_STATE_Q;
        }
    }

    /**
     * Returns the default display's rotation constant; a null context, window manager or display
     * gives 0, the same value as an unrotated screen.
     */
    public static int getScreenRotation(Context context) {
        if (context == null) {
            return 0;
        }
        final WindowManager windowManager = CompatibilityUtils.getWindowManager(context);
        if (windowManager != null) {
            final Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                return display.getRotation();
            } else {
                LogUtils.d(TAG, "Error Display from CompatibilityUtils is null.");
            }
        } else {
            LogUtils.d(TAG, "Error windowManager from CompatibilityUtils is null.");
        }

        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        int id = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        LogUtils.d(TAG, "getStatusBarHeight: statusBarHeight = " + height);
        return height;
    }

    public static boolean isInMultiWindowMode() {
        boolean z = false;
        try {
            // Android 11+ asks the vendor split-screen manager; older systems treat any
            // MultiWindowCompat state other than -1 as multi-window. Exceptions are logged and
            // answered with false.
            if (OsUtils.isUpperR()) {
                return OplusSplitScreenManager.getInstance().isInSplitScreenMode();
            } else {
                return MultiWindowCompat.getMultiWindowState() != -1;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isInMultiWindowMode e=" + e.getMessage());
        }
        return z;
    }

    /**
     * 判断屏幕是否处于锁屏状态.
     */
    public static boolean isScreenLock(Context pContext) {
        KeyguardManager km = (KeyguardManager) pContext.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 软导航栏是否隐藏.
     */
    public static boolean softNavigationBarIsHide(Context pContext) {
        if (pContext == null) {
            return false;
        }
        // Reads the key chosen for this version, defaulting to 0; only a stored value of 1 counts
        // as hidden, so a missing setting or any other value returns false.
        int state = MultiSettings.outer.getSecure().getInt(pContext, getNavigationBarStateKey(), 0);
        LogUtils.d(TAG, "navigation gesture state : "+state);
        if (state == GESTURE_ON) {
            return true;
        }
        return false;
    }

    /**
     * 根据手机的分辨率从sp 的单位转成为px.
     */
    public static float sp2px(Context context, float sp) {
        // Uses the scaled density, so unlike dp2px the result grows with the user's font size
        // setting.
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP , sp,
                context.getResources().getDisplayMetrics());
        return px;
    }

}
