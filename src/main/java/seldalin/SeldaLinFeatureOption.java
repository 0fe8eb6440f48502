/*
 * Detects which device and companion-app capabilities the SeldaLin feature may use, and stores
 * them in static flags. loadFeatureOption must run first, because the getters only return what it
 * stored; before it runs they return the field defaults. It reads system properties, system or
 * settings features, and metadata from other packages. Feature checks take one of two routes,
 * chosen by IS_UPPER_R: a settings lookup on newer OS versions, or a package manager system
 * feature otherwise. The loaded state is logged through toString.
 */
package seldalin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.BrandUtils;
import com.coloros.common.utils.OsUtils;
import com.oplus.wrapper.os.SystemProperties;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import feature.SettingsFeatureUtils;

public final class SeldaLinFeatureOption {

    public final static SeldaLinFeatureOption INSTANCE = new SeldaLinFeatureOption();

    /**
     * Fixed when the class initializes; hasFeature and several load steps branch on it.
     */
    public final static boolean IS_UPPER_R = OsUtils.Companion.isUpperR();

    public static boolean isSeldaLinDisabled;

    public static boolean isSeldaLinEnabled;

    public static boolean isScreenSticking;

    public static boolean isSupportResolutionSwitch;

    public static boolean isVersionExp;

    public static String region;

    public static boolean isExpRegionValid;

    public static boolean isHealthTransmissionSupported;

    public static boolean isGlassTransmissionSupported;

    public static boolean isSingleViewSupported;

    public static boolean isSecondaryInstalled;

    public static boolean isSeedingUmsSupportBaiduMap;

    public static boolean isGameFluidSupported;

    public static boolean isGameFluidOcrSupported;

    public static boolean isPanicVersion;

    /**
     * Stays 0 until loadFeatureOption runs; the load writes -1 when the display density property
     * is unset.
     */
    public static int propertyDisplayDensity;

    public static String productBrand = "";

    /**
     * Taken from CommonAppHook's application context when the class initializes, as is
     * contentResolver below, so that context must be ready before this class is first touched.
     */
    public final static PackageManager packageManager = CommonAppHook.getAppContext().getPackageManager();

    public final static ContentResolver contentResolver = CommonAppHook.getAppContext().getContentResolver();

    /**
     * Upper-case region codes that an export build accepts; the region mark is upper-cased before
     * it is matched against them.
     */
    public final static String[] EXP_REGIONS = new String[]{"IN", "ID", "VN", "TH"};

    public final static boolean isSeldaLinDisabled() {
        return isSeldaLinDisabled;
    }

    public final static boolean isSupportResolutionSwitch() {
        return isSupportResolutionSwitch;
    }

    public final static boolean isVersionExp() {
        return isVersionExp;
    }

    public final static boolean isSeldaLinEnabled() {
        return isSeldaLinEnabled;
    }

    public final static boolean isHealthTransmissionSupported() {
        return isHealthTransmissionSupported;
    }

    public final static boolean isGlassTransmissionSupported() {
        return isGlassTransmissionSupported;
    }

    public final static boolean isSingleViewSupported() {
        return isSingleViewSupported;
    }

    public final static boolean isSeedingUmsSupportBaiduMap() {
        return isSeedingUmsSupportBaiduMap;
    }

    public final static boolean isGameFluidSupported() {
        return isGameFluidSupported;
    }

    public final static boolean isGameFluidOcrSupported() {
        return isGameFluidOcrSupported;
    }

    public final static boolean isPanicVersion() {
        return isPanicVersion;
    }

    public final static void setPanicVersion(boolean panicVersion) {
        isPanicVersion = panicVersion;
    }

    public final static int getPropertyDisplayDensity() {
        return propertyDisplayDensity;
    }

    // hasFeature with the default empty feature when bit 2 of the mask is set
    public static boolean hasFeature$default(SeldaLinFeatureOption option, String os12Feature, String feature, int mask, Object marker) {
        // Both callers in this file pass mask 2, so feature becomes empty and, before R,
        // os12Feature itself is checked with the package manager; for example the single_view
        // check becomes hasSystemFeature("com.oplus.tormeza.single_view") on older builds.
        return option.hasFeature(os12Feature, (mask & 2) != 0 ? "" : feature);
    }

    /**
     * Fills the flags in a fixed order, because the region check needs isVersionExp and the
     * enabled flag needs both of them.
     */
    public static void loadFeatureOption(Context context) {
        boolean propertiesFailed = false;
        // One try covers all three reads, so if an early read fails the later ones are skipped:
        // productBrand stays empty and density keeps its previous value.
        try {
            // Defaults to true when the property is unset.
            isPanicVersion = SystemProperties.getBoolean("persist.sys.assert.panic", true);
            propertyDisplayDensity = SystemProperties.getInt("persist.sys.display.density", -1);
            productBrand = BrandUtils.getBrand();
        } catch (Throwable e) {
            propertiesFailed = true;
        }

        if (propertiesFailed) {
            Logger.logError("SeldaLinFeatureOption", "loadFeatureOption: get System Properties failed.");
        }

        if (IS_UPPER_R) {
            isVersionExp = false;
        } else {
            // With an empty os12Feature and a non-empty feature, hasFeature checks
            // oppo.version.exp as a package manager system feature on this pre-R path.
            isVersionExp = INSTANCE.hasFeature("", "oppo.version.exp");
        }

        // Region fields are written only before R; on newer builds this block leaves region and
        // isExpRegionValid unchanged.
        if (!IS_UPPER_R) {
            String regionMark = "";
            try {
                // If the read fails, regionMark stays empty, and an empty mark matches no export
                // region.
                regionMark = SystemProperties.get("ro.oppo.regionmark");
            } catch (Throwable e) {
                Logger.logError("SeldaLinFeatureOption", "loadFeatureOption: get REGION failed.");
            }

            SeldaLinFeatureOption.region = regionMark;
            boolean regionValid = false;
            if (isVersionExp) {
                // Matching works by upper-casing the region: a mark of "vn" becomes "VN" and is
                // valid, while null or "US" is not.
                Iterable<String> regions = CollectionsKt.listOf(Arrays.copyOf(EXP_REGIONS, EXP_REGIONS.length));
                String currentRegion = SeldaLinFeatureOption.region;
                String upperCase;
                if (currentRegion != null) {
                    upperCase = currentRegion.toUpperCase();
                } else {
                    upperCase = null;
                }

                regionValid = CollectionsKt.contains(regions, upperCase);
            }

            isExpRegionValid = regionValid;
        }

        boolean enabled;
        if (IS_UPPER_R) {
            enabled = hasFeature$default(INSTANCE, "com.oplus.tormeza.air_view_enable", (String) null, 2, (Object) null);
        } else {
            // Before R, non-export builds are always enabled, and export builds only in a listed
            // region: export with region "in" gives true, export with "US" gives false.
            enabled = !isVersionExp || isExpRegionValid;
        }

        isSeldaLinEnabled = enabled;
        // Read separately from isSeldaLinEnabled; neither flag changes the other here.
        isSeldaLinDisabled = INSTANCE.hasFeature("com.oplus.tormeza.air_view_disable", "oppo.tormeza.seldalin.disable");
        // Plain package manager checks on every OS version, with no settings route.
        isScreenSticking = packageManager.hasSystemFeature("oppo.display.screen.sticking.support");
        isSupportResolutionSwitch = packageManager.hasSystemFeature("oppo.resolutionswitch.feature.support");
        isSingleViewSupported = hasFeature$default(INSTANCE, "com.oplus.tormeza.single_view", (String) null, 2, (Object) null);
        isHealthTransmissionSupported = PackageUtils.getBooleanMetadata(context, "com.heytap.health", "health.quick_return.transmission.support");
        // True only when the metadata lookup on the com.edith.os service succeeds and
        // OsUtils.Companion.isAboveOs1120() also holds.
        isGlassTransmissionSupported = PackageUtils.getIntMetadata(context, "com.edith.os", "com.edith.applications.navigation.NavigationService", "EdithNavigation") && OsUtils.Companion.isAboveOs1120();
        isSecondaryInstalled = PackageUtils.isAppInstalled(context, "com.oplus.secondaryhome");
        isSeedingUmsSupportBaiduMap = PackageUtils.getBooleanMetadata(context, "com.coloros.sceneservice", "supportBaiduNavigation");
        isGameFluidSupported = PackageUtils.getBooleanMetadata(context, "com.coloros.sceneservice", "support_game_fluid");
        isGameFluidOcrSupported = PackageUtils.getBooleanMetadata(context, "com.coloros.sceneservice", "support_game_fluid_ocr");
        Logger.logDebug("SeldaLinFeatureOption", INSTANCE.toString());
    }

    /**
     * On R and above, only os12Feature is looked up in settings and feature is ignored; before R,
     * the package manager checks feature, or os12Feature when feature is empty. Example: before R,
     * hasFeature("a", "b") checks "b" and hasFeature("a", "") checks "a".
     */
    public final boolean hasFeature(String os12Feature, String feature) {
        return IS_UPPER_R ? SettingsFeatureUtils.isFeatureSupported(contentResolver, os12Feature) : (TextUtils.isEmpty(feature) ? packageManager.hasSystemFeature(os12Feature) : packageManager.hasSystemFeature(feature));
    }

    @Override
    public String toString() {
        // Prints only static fields, so every instance produces the same text.
        return "SeldaLinFeatureOption.toString->\n region->" + region + "\n isVersionExp->" + isVersionExp + "\n isExpRegionValid->" + isExpRegionValid + "\n isPanicVersion->" + isPanicVersion + " \n propertyDisplayDensity->" + propertyDisplayDensity + " \n isSeldaLinDisable->" + isSeldaLinDisabled + " \n isSeldaLinEnable->" + isSeldaLinEnabled + " \n isScreenSticking->" + isScreenSticking + " \n isSupportResolutionSwitch->" + isSupportResolutionSwitch + " \n isHealthTransmissionSupport->" + isHealthTransmissionSupported + " \n productBrand->" + productBrand + "\n isGlassTransmissionSupport->" + isGlassTransmissionSupported + "\n isSecondaryInstalled->" + isSecondaryInstalled + "\n isSeedingUmsSupportBaiduMap->" + isSeedingUmsSupportBaiduMap;
    }

}
