package com.coloros.common.utils;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputEvent;
import android.view.WindowManager;

import com.coloros.common.CommonAppHook;

/**
 * The window and input calls that the floating windows share.
 */
public final class CompatibilityUtils {
    private static final String TAG = "CompatibilityUtils";

    private CompatibilityUtils() {
    }

    public static WindowManager getWindowManager(Context context) {
        return context.getSystemService(WindowManager.class);
    }

    /** The floating windows are overlays above the apps. */
    public static int getWindowType() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    public static String getWindowTitle() {
        return "com.coloros.tormeza.FloatWindow";
    }

    public static boolean injectInputEvent(InputEvent event, int mode) {
        InputManager inputManager = CommonAppHook.getAppContext().getSystemService(InputManager.class);
        boolean result = inputManager != null && inputManager.injectInputEvent(event, mode);
        LogUtils.d(TAG, "injectInputEvent " + event + " result " + result);
        return result;
    }
}
