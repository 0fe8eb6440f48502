/*
 * Holds one app's support rules: package, version bounds, signatures and feature flags. Signatures
 * are collected through addSignature and checked by verifySignature, while isCOSASupport combines
 * the COSA flag, version checks of two display-area apps, and OS, region and brand flags.
 */
package com.coloros.seldalin.models.bean

import android.content.Context
import app.seldalin.helper.ConfigsHelper
import seldalin.SeldaLinFeatureOption
import seldalin.VersionUtils
import com.coloros.common.utils.BrandUtils
import com.coloros.common.utils.OsUtils

/**
 * Because init runs after the constructor, copy() also produces an object with an empty signature
 * list.
 */
data class SupportApp(
    var priority: Int = 0,
    var pkg: String? = null,
    var minVersion: String? = null,
    var isExcludeMinVersion: Boolean = false,
    var maxVersion: String? = null,
    var isExcludeMaxVersion: Boolean = false,
    var signatures: MutableList<String>? = null,
    var seldaLinVersion: String? = null,
    var isTaxiEnable: Boolean = false,
    var isValid: Boolean = false,
    var region: String? = null,
    var isSupportUpdate: Boolean = false,
    var isSupportBind: Boolean = false,
    var isSupportCOSA: Boolean = false,
    var oplusCOSASupportVersion: String? = null,
    var colorCOSASupportVersion: String? = null,
    var isSupportGlass: Boolean = false
) {

    fun addSignature(signature: String) {
        signatures?.add(signature)
    }

    fun isCOSASupport(context: Context): Boolean {
        if (!isSupportCOSA) return false
        val gameSpaceApp = ConfigsHelper.getInstance().displayAreas["com.coloros.gamespace"]
        val cosaApp = ConfigsHelper.getInstance().displayAreas["com.oplus.cosa"]
        // Supported when either the game space app or the COSA app passes the version check
        val isSeldaLinSupport = VersionUtils.isAppVersionSupported(context, gameSpaceApp)
                || VersionUtils.isAppVersionSupported(context, cosaApp)
        val abroad = SeldaLinFeatureOption.isVersionExp()
        val osSupport = OsUtils.isAboveOs1130()
        val chineseDefaultNotSupport = BrandUtils.isOppo()
        return if (!isSeldaLinSupport) {
            false
        } else {
            // Only false when the OS check passes, the build is abroad and the brand check fails;
            // for example, true, true, false gives false.
            !osSupport || !abroad || chineseDefaultNotSupport
        }
    }

    fun verifySignature(signature: String): Boolean {
        // If the list is null the comparison yields null, so the result is false rather than an
        // exception.
        return signatures?.contains(signature) == true
    }

    // The signature list always starts empty, whatever was passed in
    init {
        signatures = ArrayList()
    }
}
