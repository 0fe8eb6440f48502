/*
 * Connects the floating ball settings screen to system settings search. The constructor loads the
 * feature options that isEnable then reads. The getter methods supply the preference XML and icon
 * to index, the two-level title path, and the action and activity class used to open the screen.
 * getKeyMap builds a fresh map per call in which a set of preference keys, chosen by whether the
 * device is in click mode, all map to false.
 */
package com.coloros.tormeza.proxies;

import android.content.Context;

import com.coloros.common.CommonAppHook;
import com.coloros.common.R;
import com.coloros.common.settings.search.AbsSettingsSearchProxy;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.settings.FloatingActionSettingsActivity;

import java.util.HashMap;
import java.util.Map;

import resdata.SettingsResData;
import tormeza.DeviceFeatures;
import tormeza.FloatFeatureOption;
import tormeza.FloatLogger;

public class FloatBallSettingsSearchProxy extends AbsSettingsSearchProxy {
    private static final String TAG = "FloatBallSettingsSearch";
    private static final String TARGET_ACTION = "oppo.intent.action.FLOATING_BALL_SETTINGS";
    /**
     * Keys put into the key map as false when the device is not in click mode.
     */
    private static final String[] SLIDE_MODE_GESTURE_KEYS = {
        "slide_mode_category", "single_click", "double_click", "long_press"};
    /**
     * Keys put into the key map as false in click mode. "slide_mode_category" is also in the
     * slide-mode list, so it maps to false in either mode.
     */
    private static final String[] CLICK_MENU_KEYS = {
        "click_mode_category", "button_settings", "slide_mode_category"};
    private static final String[] FLOAT_ENABLE_KEYS = {
        "operation_mode_category", "slide_mode", "click_mode", "slide_mode_category",
        "single_click", "double_click", "long_press", "click_mode_category", "button_settings",
        "transparency_settings_preference", "fullscreen_hide_floating_category",
        "fullscreen_hide_floating"};

    /**
     * Options are loaded only when the app context is available. If it is null, isEnable reads
     * whatever state FloatFeatureOption already holds.
     */
    public FloatBallSettingsSearchProxy() {
        Context context = CommonAppHook.getAppContext();
        if (context != null) {
            FloatFeatureOption.loadFeatureOption(context);
        }
    }

    @Override
    public boolean isEnable(Context context) {
        return !FloatFeatureOption.isTormeZaDisabled();
    }

    @Override
    public SettingsResData getResData(int searchBarId) {
        return new SettingsResData(searchBarId,
                R.xml.fab_main_settings, null, R.drawable.settings_smart_convenient);
    }

    @Override
    public int[] getScreenTitle() {
        // The first title depends on the OS version check and the second is always the app name,
        // giving a path such as accessibility and convenience, then this app.
        return new int[]{
                OsUtils.isAtLeastOs1410() ? R.string.system_settings_accessibility_convenience :
                        R.string.system_settings_title_other_settings, R.string.app_name};
    }

    @Override
    public String getTargetAction() {
        return TARGET_ACTION;
    }

    @Override
    public String getTargetClass() {
        return FloatingActionSettingsActivity.class.getName();
    }

    @Override
    public Map<String, Boolean> getKeyMap(Context context) {
        // The mode is read on every call, so the map follows the current setting. In click mode it
        // holds three entries; otherwise it holds four, all false.
        boolean clickMode = DeviceFeatures.isClickMode(context);
        Map<String, Boolean> keyMap = new HashMap<>();
        if (clickMode) {
            for (String key : CLICK_MENU_KEYS) {
                keyMap.put(key, false);
            }
        } else {
            for (String key : SLIDE_MODE_GESTURE_KEYS) {
                keyMap.put(key, false);
            }
        }
        FloatLogger.debug(TAG, "getKeyMap: " + keyMap);
        return keyMap;
    }
}
