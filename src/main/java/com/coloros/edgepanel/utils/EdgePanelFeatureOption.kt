package com.coloros.edgepanel.utils

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.coloros.common.CommonAppHook
import feature.SettingsFeatureUtils

object EdgePanelFeatureOption {

    private const val APP_FEATURE_LIGHT_OS_Q = "oppo.sys.light.func"

    private const val APP_FEATURE_OPPO_VERSION_EXP_Q = "oppo.version.exp"

    private val UPPER_R = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * Resolved once, when the object is first used.
     */
    private val pm = CommonAppHook.getAppContext().packageManager

    private val cr = CommonAppHook.getAppContext().contentResolver

    // From R on, features are queried through the content resolver; before that the
    // legacy name is checked on the package manager when one is given.
    private fun hasSystemFeature(featureName: String, legacyName: String = ""): Boolean {
        return if (UPPER_R) {
            SettingsFeatureUtils.isFeatureSupported(cr, featureName)
        } else {
            if (TextUtils.isEmpty(legacyName)) {
                pm.hasSystemFeature(featureName)
            } else {
                pm.hasSystemFeature(legacyName)
            }
        }
    }

    /**
     * Both flags stay false until loadFeatureOption runs.
     */
    @JvmStatic
    var isVersionExp: Boolean = false

    @JvmStatic
    var isLightOS: Boolean = false

    @JvmStatic
    fun loadFeatureOption(context: Context) {
        // From R on the package manager is asked for the legacy name, as for isLightOS; before R
        // only the legacy name is checked.
        isVersionExp = if (UPPER_R) {
            pm.hasSystemFeature(APP_FEATURE_OPPO_VERSION_EXP_Q)
        } else {
            hasSystemFeature("", APP_FEATURE_OPPO_VERSION_EXP_Q)
        }
        // This always asks the package manager, on every SDK level.
        isLightOS = pm.hasSystemFeature(APP_FEATURE_LIGHT_OS_Q)
    }

    override fun toString(): String {
        return ("EdgePanelFeatureOption.toString->\n isVersionExp->$isVersionExp\n isLightOS->$isLightOS")
    }
}
