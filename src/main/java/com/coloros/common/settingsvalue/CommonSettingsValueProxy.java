/*
 * Reads on/off settings for haptic feedback, game space, lock task mode, children mode, super
 * power save mode and side-gesture back vibration, each through MultiSettings.outer in the System,
 * Global or Secure table. Every getter passes its OFF constant (0) as the default. It then narrows
 * the result to 0, 1 or INVALID_SETTINGS_VALUE, so callers compare against the ON constant rather
 * than testing for non-zero. The boolean helpers build on these getters, so an out-of-range stored
 * value reads as off.
 */
package com.coloros.common.settingsvalue;

import android.content.Context;

import com.coloros.common.utils.MultiSettings;

/**
 * 共通Settings値の取得
 */
public class CommonSettingsValueProxy extends AbsSettingsValueProxy {

    /** 触覚フィードバック */
    public final static int HAPTIC_FEEDBACK_OFF = 0;
    public final static int HAPTIC_FEEDBACK_ON = 1;
    public final static String KEY_HAPTIC_FEEDBACK = "haptic_feedback_enabled";

    // super power save mode switch
    public final static String KEY_SUPER_POWERSAVE_MODE = "super_powersave_mode_state";
    public static final int SUPER_POWERSAVE_MODE_OFF = 0;
    public static final int SUPER_POWERSAVE_MODE_ON = 1;

    // swipe side gesture back vibration toggle
    public final static String KEY_SWIPE_SIDE_GESTURE_BACK_VIBRATE_ENABLE = "gesture_side_back_vibrate_enable";
    public final static int SWIPE_SIDE_GESTURE_BACK_VIBRATE_OFF = 0;
    public final static int SWIPE_SIDE_GESTURE_BACK_VIBRATE_ON = 1;
    /** Game Space On / Off */
    public final static String KEY_GAME_SPACE = "show_gamespace_icon_in_statusbar";
    public final static int GAME_SPACE_OFF = 0;
    public final static int GAME_SPACE_ON = 1;

    /** 青少年モード */
    public final static String KEY_CHILDREN_MODE = "children_mode_on";
    public final static int CHILDREN_MODE_OFF = 0;
    public final static int CHILDREN_MODE_ON = 1;

    /** lock task mode */
    public final static String KEY_LOCK_TASK_MODE = "lock_to_app_enabled";
    public final static int LOCK_TASK_MODE_OFF = 0;
    public final static int LOCK_TASK_MODE_ON = 1;

    /**
     * 触覚フィードバックがオンかどうか
     */
    public static boolean isHapticFeedbackTurnOn(Context context) {
        // A stored value other than 0 or 1 makes the getter return -1, which is not ON, so this
        // returns false.
        return getHapticFeedbackState(context) == HAPTIC_FEEDBACK_ON;
    }

    /**
     * 触覚フィードバック設定取得
     */
    public static int getHapticFeedbackState(Context context) {
        int value = MultiSettings.outer.getSystem()
                .getInt(context, KEY_HAPTIC_FEEDBACK, HAPTIC_FEEDBACK_OFF);
        // Anything but the two known states is reported as INVALID_SETTINGS_VALUE instead of being
        // passed on; a stored 5 returns -1, while a missing key returns the default 0.
        if (value != HAPTIC_FEEDBACK_OFF
                && value != HAPTIC_FEEDBACK_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    @Override
    public void checkValidity(Context context) {

    }

    /* get current game space state */
    public static int getGameSpaceState(Context context) {
        // Read from the System table with OFF as the default, then checked against the two states
        // in the same way as haptic feedback.
        int value = MultiSettings.outer.getSystem()
                .getInt(context, KEY_GAME_SPACE, GAME_SPACE_OFF);
        if (value != GAME_SPACE_OFF
                && value != GAME_SPACE_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    /* get current lock task mode state*/
    public static int getLockTaskModeState(Context context) {
        int value = MultiSettings.outer.getSystem()
                .getInt(context, KEY_LOCK_TASK_MODE, LOCK_TASK_MODE_OFF);
        if (value != LOCK_TASK_MODE_OFF
                && value != LOCK_TASK_MODE_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    /* get current children mode state */
    public static int getChildrenModeState(Context context) {
        // Children mode is the one value here read from the Global table rather than System or
        // Secure.
        int value = MultiSettings.outer.getGlobal()
                .getInt(context, KEY_CHILDREN_MODE, CHILDREN_MODE_OFF);
        if (value != CHILDREN_MODE_OFF
                && value != CHILDREN_MODE_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    /* get current super power save mode state */
    public static int getSuperPowerSaveMode(Context context) {
        int value = MultiSettings.outer.getSystem()
                .getInt(context, KEY_SUPER_POWERSAVE_MODE, SUPER_POWERSAVE_MODE_OFF);
        if (value != SUPER_POWERSAVE_MODE_OFF
                && value != SUPER_POWERSAVE_MODE_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    /* get current swipe side gesture back vibration state */
    public static int getSwipeSideGestureBackState(Context context) {
        // Side-gesture back vibration is the one value read from the Secure table.
        int value = MultiSettings.outer.getSecure()
                .getInt(context, KEY_SWIPE_SIDE_GESTURE_BACK_VIBRATE_ENABLE, SWIPE_SIDE_GESTURE_BACK_VIBRATE_OFF);
        if (value != SWIPE_SIDE_GESTURE_BACK_VIBRATE_OFF
                && value != SWIPE_SIDE_GESTURE_BACK_VIBRATE_ON) {
            return AbsSettingsValueProxy.INVALID_SETTINGS_VALUE;
        }
        return value;
    }

    /* Check if haptic feedback and swipe side gesture back vibration are both on */
    public static boolean isHapticFeedbackAndSwipeSideGestureBackTurnOn(Context context) {
        // Both getters run on every call. The result is true only when haptic feedback and side
        // back vibration each read exactly 1, so an invalid -1 in either makes it false.
        boolean result = getHapticFeedbackState(context) == HAPTIC_FEEDBACK_ON;
        boolean backState = getSwipeSideGestureBackState(context) == SWIPE_SIDE_GESTURE_BACK_VIBRATE_ON;
        return result && backState;
    }
}
