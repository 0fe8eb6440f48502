/*
 * Static helpers read and write the edge panel's integer settings through MultiSettings.outer,
 * with no state of their own. Every getter except getAccessControlState passes a default for a
 * missing key and then maps any value outside its own constants to a fixed fallback: -1 for state
 * getters, TOGGLE_UNSET for the toggle, FLOAT_BAR_ALPHA_DEFAULT for alpha. The toggle and
 * hide-float-bar setters ignore values outside their two constants. setFloatBarAlpha stores any
 * value, and getFloatBarAlpha corrects it only when reading.
 */
package com.coloros.edgepanel.utils;

import android.content.Context;

import com.coloros.common.settingsvalue.AbsSettingsValueProxy;
import com.coloros.common.utils.MultiSettings;

public class EdgePanelSettingsValueProxy extends AbsSettingsValueProxy {

    private static final String TAG = "EdgePanelSettingsValueProxy";

    public static final int RESIZEABLE_SCREEN_OFF = 0;
    public static final int RESIZEABLE_SCREEN_ON = 1;

    public static final int DEBUG_SWITCHER_OFF = 0;
    public static final int DEBUG_SWITCHER_ON = 1;

    public static final String KEY_ACCESS_CONTROL = "access_control_lock_enabled";
    public static final String KEY_RESIZEABLE_SCREEN = "allow_resizeable_screen";

    public static final String KEY_NAV_STATE = "hide_navigationbar_enable";
    public static final String KEY_FLOAT_BAR_ALPHA = "edge_panel_float_bar_alpha";
    public static final String KEY_HIDE_FLOAT_BAR = "edge_panel_hide_float_bar";
    // The default value, -1, of get int for KEY_TOGGLE is used to make sure not handling
    // a meaningless value.
    public static final String KEY_TOGGLE = "edge_panel_toggle";

    public static final String KEY_DEVICE_PROVISIONED = "device_provisioned";
    public static final String KEY_HIGH_TEMPE_PROTECT = "oppo_high_temperature_protection_status";
    public static final String KEY_DEBUG_SWITCHER = "log_switch_type";

    public static final int ACCESS_CONTROL_DISABLE = 0;
    public static final int ACCESS_CONTROL_ENABLE = 1;

    public static final int TOGGLE_UNSET = -1;
    public static final int TOGGLE_OFF = 0;
    public static final int TOGGLE_ON = 1;

    public static final int DEVICE_PROVISIONED_DOING = 0;
    public static final int DEVICE_PROVISIONED_DONE = 1;

    public static final int NAV_STATE_INVALID = -1;
    public static final int NAV_STATE_VIRTUAL_KEY = 0;
    public static final int NAV_STATE_VIRTUAL_KEY_AND_HIDE = 1;
    public static final int NAV_STATE_SWIPE_UP_GESTURE = 2;
    public static final int NAV_STATE_SWIPE_SIDE_GESTURE = 3;

    public static final int HIDE_FLOAT_BAR_DISABLE = 0;
    public static final int HIDE_FLOAT_BAR_ENABLE = 1;

    public static final int FLOAT_BAR_ALPHA_TRANSPARENCY = 0;
    public static final int FLOAT_BAR_ALPHA_NONTRANSPARENCY = 80;
    public static final int FLOAT_BAR_ALPHA_DEFAULT = 40;

    public static final int HIGH_TEMP_PROTECT_OFF = 0;
    public static final int HIGH_TEMP_PROTECT_ON = 1;

    /**
     * The body is empty, so this override checks nothing.
     */
    @Override
    public void checkValidity(Context context) {
    }

    /**
     * The stored value comes back unfiltered, so a caller may see integers other than 0 or 1. A
     * missing key reads as ACCESS_CONTROL_DISABLE.
     */
    public static int getAccessControlState(Context context) {
        return MultiSettings.outer.getSecure().getInt(context, KEY_ACCESS_CONTROL, ACCESS_CONTROL_DISABLE);
    }

    /**
     * A missing key counts as on. A stored 5 comes back as -1, so callers must handle -1 besides
     * the two constants.
     */
    public static int getResizeableScreenState(Context context) {
        final int state = MultiSettings.outer.getSecure().getInt(context, KEY_RESIZEABLE_SCREEN, RESIZEABLE_SCREEN_ON);
        return (state != RESIZEABLE_SCREEN_OFF && state != RESIZEABLE_SCREEN_ON) ? -1 : state;
    }

    /**
     * Unlike most keys here, this one is read through getSystem() rather than getSecure(). A
     * missing key means off, and any other value such as 2 becomes -1.
     */
    public static int getDebugSwitcherState(Context context) {
        final int state =  MultiSettings.outer.getSystem().getInt(context, KEY_DEBUG_SWITCHER, DEBUG_SWITCHER_OFF);
        return (state != DEBUG_SWITCHER_OFF && state != DEBUG_SWITCHER_ON) ? -1 : state;
    }

    /**
     * The default and the fallback are both TOGGLE_UNSET, so a stored 7 and a key that was never
     * written look the same to callers.
     */
    public static int getToggleState(Context context) {
        final int state = MultiSettings.outer.getSecure().getInt(context, KEY_TOGGLE, TOGGLE_UNSET);
        return (state != TOGGLE_OFF && state != TOGGLE_ON) ? TOGGLE_UNSET : state;
    }

    /**
     * Only 0 or 1 are written. Any other value, TOGGLE_UNSET included, is dropped without notice,
     * so this method cannot reset the toggle to unset.
     */
    public static void setToggleState(Context context, int state) {
        if (state == TOGGLE_ON || state == TOGGLE_OFF) {
            MultiSettings.outer.getSecure().putInt(context, KEY_TOGGLE, state);
        }
    }

    /**
     * This value comes from getGlobal(). A missing key reads as DEVICE_PROVISIONED_DOING, so an
     * absent setting is treated as not yet done.
     */
    public static int getDeviceProvisionedState(Context context) {
        final int state = MultiSettings.outer.getGlobal().getInt(context, KEY_DEVICE_PROVISIONED,
                DEVICE_PROVISIONED_DOING);
        return (state != DEVICE_PROVISIONED_DOING && state != DEVICE_PROVISIONED_DONE)
                   ? -1 : state;
    }

    public static int getHideFloatBarEnable(Context context) {
        final int state = MultiSettings.outer.getSecure().getInt(context, KEY_HIDE_FLOAT_BAR,
                HIDE_FLOAT_BAR_DISABLE);
        return (state != HIDE_FLOAT_BAR_DISABLE && state != HIDE_FLOAT_BAR_ENABLE)
                ? -1 : state;
    }

    /**
     * Like setToggleState, values other than the two constants are ignored rather than stored.
     */
    public static void setHideFloatBarEnable(Context context, int enable) {

        if (enable == HIDE_FLOAT_BAR_DISABLE || enable == HIDE_FLOAT_BAR_ENABLE) {
            MultiSettings.outer.getSecure().putInt(context, KEY_HIDE_FLOAT_BAR, enable);
        }
    }

    /**
     * Values from 0 to 80 inclusive pass through. For example, a stored 80 returns 80, while 95 or
     * -3 returns 40.
     */
    public static int getFloatBarAlpha(Context context) {
        final int alpha = MultiSettings.outer.getSecure()
                .getInt(context, KEY_FLOAT_BAR_ALPHA, FLOAT_BAR_ALPHA_DEFAULT);
        return (alpha >= FLOAT_BAR_ALPHA_TRANSPARENCY && alpha <= FLOAT_BAR_ALPHA_NONTRANSPARENCY)
                ? alpha : FLOAT_BAR_ALPHA_DEFAULT;
    }

    /**
     * There is no range check, so a write of 100 is stored but later read back by getFloatBarAlpha
     * as 40.
     */
    public static void setFloatBarAlpha(Context context, int alpha) {
        MultiSettings.outer.getSecure().putInt(context, KEY_FLOAT_BAR_ALPHA, alpha);
    }

    /**
     * A missing key means protection is off. Any value other than 0 or 1 becomes -1.
     */
    public static int getHighTempProtectState(Context context) {
        final int state =  MultiSettings.outer.getSecure()
                .getInt(context, KEY_HIGH_TEMPE_PROTECT, HIGH_TEMP_PROTECT_OFF);
        return (state != HIGH_TEMP_PROTECT_OFF && state != HIGH_TEMP_PROTECT_ON) ? -1 : state;
    }
}
