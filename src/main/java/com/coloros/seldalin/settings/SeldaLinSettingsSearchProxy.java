/*
 * Describes the air view settings screen to the settings search framework: its resources, title
 * path, target activity and action, whether the entry is searchable, and which keys to hide from
 * results. The constructor loads feature options from the app context, so isVersionExp and related
 * checks have data before the framework calls the other methods. isEnable and getKeyMap both
 * exclude the screen when the platform has the flash views feature.
 */
package com.coloros.seldalin.settings;

import android.content.Context;

import seldalin.SeldaLinFeatureOption;
import seldalin.SeldaLinUtils;
import seldalin.Logger;
import seldalin.SettingsHelper;

import com.color.os.ColorBuild;
import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.CommonAppHook;
import com.coloros.common.R;
import com.coloros.common.settings.search.AbsSettingsSearchProxy;
import com.coloros.common.utils.OsUtils;

import java.util.HashMap;
import java.util.Map;

import coloros.seldalin.SeldaLinXmlRes;

import meldavel.FlashViewsController;

import app.seldalin.helper.ConfigsHelper;

import resdata.SettingsResData;

public class SeldaLinSettingsSearchProxy extends AbsSettingsSearchProxy {

    private static final String TAG = "SeldaLinSettingsSearchProxy";
    /**
     * Both action constants hold the same string, so getTargetAction returns the same value on
     * every OS level.
     */
    private static final String OPLUS_AIR_VIEW_SETTINGS_ACTION =
            "oplus.intent.action.AIR_VIEW_MAIN_SETTINGS";
    private static final String AIR_VIEW_SETTINGS_ACTION = "oplus.intent.action.AIR_VIEW_MAIN_SETTINGS";

    /**
     * need feature option
     */
    public SeldaLinSettingsSearchProxy() {
        Context context = CommonAppHook.getAppContext();
        if (context != null) {
            SeldaLinFeatureOption.loadFeatureOption(context);
        }
    }

    @Override
    public SettingsResData getResData(int xmlResId) {
        // Passes the requested xml id through and pairs it with the main settings xml and the
        // convenience icon, with no value in the third slot.
        return new SettingsResData(
                xmlResId,
                SeldaLinXmlRes.air_view_main_settings,
                null,
                R.drawable.settings_smart_convenient);
    }

    @Override
    public int[] getScreenTitle() {
        // Title path shown in search results; the parent title switches on isAtLeastOs1410,
        // followed by the air view name.
        return new int[]{
                OsUtils.isAtLeastOs1410()
                        ? R.string.system_settings_accessibility_convenience
                        : R.string.special_function_title,
                R.string.coloros_air_view_name
        };
    }

    @Override
    public boolean isEnable(Context context) {
        // Below R, an export build on OS version value 17 is excluded before the general checks
        // run.
        if (!OsUtils.isUpperR()) {
            Logger.logDebug(TAG, "ColorBuild.getOplusOSVERSION() : " + ColorBuild.getColorOSVERSION());
            if (ColorBuild.getColorOSVERSION() == 17
                    && SeldaLinFeatureOption.isVersionExp()) {
                return false;
            }
        }

        // Otherwise the entry is searchable only if SeldaLinUtils allows the feature and flash
        // views is absent.
        boolean result = SeldaLinUtils.shouldShowSeldaLin()
                && !FlashViewsController.hasFlashViewsFeature(context);
        Logger.logDebug(TAG, "isEnable: " + result);
        return result;
    }

    @Override
    public Map<String, Boolean> getKeyMap(Context context) {
        // current platform has flash view feature, then not show this
        if (FlashViewsController.hasFlashViewsFeature(context)) {
            // Returns null, not an empty map, so callers must handle null.
            return null;
        }

        Map<String, Boolean> result = new HashMap<>();

        // Export builds hide the supported apps entry whatever the other checks find.
        if (SeldaLinFeatureOption.isVersionExp()) {
            result.put(
                    "air_view_support_apps",
                    Boolean.FALSE);
        }
        // With configs disabled, both app keys are hidden. With the toggle on, the category stays
        // visible only if at least one valid app is installed. With the toggle off, the category
        // is hidden. For example, if the toggle is on and the only valid app is not installed, the
        // category key maps to FALSE.
        if (!ConfigsHelper.getInstance().isEnabled()) {
            result.put("air_view_apps_category", Boolean.FALSE);
            result.put("air_view_support_apps", Boolean.FALSE);
        } else if (SettingsHelper.isSettingEnabled(
                context,
                "air_view_toggle")) {
            Map<String, SupportApp> supportApps =
                    ConfigsHelper.getInstance().getSupportApps();
            // hide the category only when no valid supported app is installed
            boolean hasValidApp = false;
            // Stops at the first valid, installed package; package checks run only for entries
            // that are valid.
            for (String pkgName : supportApps.keySet()) {
                if (supportApps.get(pkgName).isValid()
                        && SeldaLinUtils.isPackageInstalled(context, pkgName)) {
                    hasValidApp = true;
                    break;
                }
            }
            if (!hasValidApp) {
                result.put("air_view_apps_category", Boolean.FALSE);
            }
        } else {
            result.put("air_view_apps_category", Boolean.FALSE);
        }
        Logger.logDebug(TAG, "getKeyMap: " + result);
        return result;
    }

    @Override
    public String getTargetClass() {
        // Search results open the main settings activity in this package.
        return SeldaLinMainSettingsActivity.class.getName();
    }

    @Override
    public String getTargetAction() {
        if (OsUtils.isAboveOs1130()) {
            return AIR_VIEW_SETTINGS_ACTION;
        }
        return OPLUS_AIR_VIEW_SETTINGS_ACTION;
    }
}
