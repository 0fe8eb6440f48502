/*
 * Writes fixed default setting values as a recovery step. It first makes sure the supported-app
 * configuration is loaded, then sets air_view_toggle from the single-view feature flag, then
 * writes one value per supported app.
 */
package com.coloros.seldalin.recoverysettings;

import android.content.Context;

import seldalin.SeldaLinFeatureOption;
import seldalin.Logger;
import seldalin.SettingsHelper;

import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.recoverysettings.AbsRecoveryProxy;

import app.seldalin.helper.ConfigsHelper;

public class SeldaLinRecoveryProxy extends AbsRecoveryProxy {

    private static final String TAG = "SeldaLinRecoveryProxy";

    @Override
    public void doRecoveryOperation(Context context) {
        Logger.logDebug(TAG, "doRecoveryOperation");
        // Configs load only when the supported-app map is empty. Otherwise the forEach below could
        // see an empty map and write nothing.
        if (ConfigsHelper.getInstance().isSupportAppsEmpty()) {
            ConfigsHelper.getInstance().loadConfigs(context, false);
        }
        // The stored value is the inverse of the flag: supported gives 0, unsupported gives 1.
        if (SeldaLinFeatureOption.isSingleViewSupported()) {
            SettingsHelper.putSettingValue(context, "air_view_toggle", 0);
        } else {
            SettingsHelper.putSettingValue(context, "air_view_toggle", 1);
        }
        // Reset every supported app's setting; this one package gets mode 3, all others 1
        ConfigsHelper.getInstance().getSupportApps().forEach((String packageName, SupportApp sApp) ->
                SettingsHelper.putSettingValue(context, packageName,
                        "com.sdu.didi.psnger".equals(packageName) ? 3 : 1)
        );
    }
}
