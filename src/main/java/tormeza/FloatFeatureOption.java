/*
 * Holds process-wide feature flags in static fields and fills them when loadFeatureOption runs;
 * until then the getters return their initial false values. Loading reads the panic system
 * property and registers LogSwitchObserver, which later overwrites panicVersion from a settings
 * value. It then decides whether the ball is disabled, from a feature flag and, before R, from the
 * device region. registerSlideModeObserver separately pushes non-indexable settings keys to the
 * settings search provider whenever the slide-mode setting changes, but only when that provider
 * declares the needed metadata.
 */
package tormeza;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.common.CommonAppHook;
import com.coloros.common.utils.MultiSettings;
import com.coloros.common.utils.OsUtils;
import com.coloros.tormeza.proxies.FloatBallSettingsSearchProxy;
import com.oplus.wrapper.os.SystemProperties;

import java.util.Map;

import feature.SettingsFeatureUtils;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class FloatFeatureOption {

    public static final FloatFeatureOption INSTANCE = new FloatFeatureOption();
    public static final boolean IS_UPPER_R = OsUtils.Companion.isUpperR();
    /**
     * Both handles come from the application context at class load, so CommonAppHook must already
     * hold an app context when this class is first used.
     */
    public static final PackageManager packageManager = CommonAppHook.getAppContext().getPackageManager();
    public static final ContentResolver contentResolver = CommonAppHook.getAppContext().getContentResolver();
    public static String region;
    public static boolean disableRegion = false;
    public static boolean panicVersion = false;
    public static boolean tormeZaDisabled = false;
    /**
     * Region marks are compared after upper-casing, so "jp" disables the ball just as "JP" does.
     */
    public static final String[] DISABLE_REGIONS = {"EUEX", "JP"};

    public static final boolean isTormeZaDisabled() {
        return tormeZaDisabled;
    }

    public static final boolean isPanicVersion() {
        return panicVersion;
    }

    public static final void loadFeatureOption(Context context) {
        try {
            // The default is true when the property is unset; if the read throws, panicVersion
            // keeps its earlier value.
            panicVersion = SystemProperties.getBoolean("persist.sys.assert.panic", true);
        } catch (Throwable e) {
            FloatLogger.error("FloatFeatureOption", "loadFeatureOption: get PANIC VERSION failed. ");
        }

        INSTANCE.registerLogSwitchObserver(context);

        boolean hasFeature = INSTANCE.hasFeature("com.oplus.tormeza.assistive_ball_disable", "oppo.tormeza.unsupport");
        tormeZaDisabled = hasFeature;
        // From R onward the region is never read, so region stays null and disableRegion false;
        // before R a disabling region can add to the feature-based flag but never clear it.
        if (!IS_UPPER_R) {
            String str;
            try {
                str = SystemProperties.get("ro.oppo.regionmark");
            } catch (Throwable e) {
                FloatLogger.warn("loadFeatureOption: get REGION MARK failed.");
                str = "";
            }
            region = str;
            // For example, a mark of "euex" becomes "EUEX" and matches; a null mark yields null,
            // which matches nothing.
            disableRegion = CollectionsKt.contains(ArraysKt.asList(DISABLE_REGIONS), str != null ? str.toUpperCase() : null);
            tormeZaDisabled = tormeZaDisabled || disableRegion;
        }
        FloatLogger.debug("FloatFeatureOption", INSTANCE.toString());
    }

    public static final void registerSlideModeObserver(final Context context) {
        // Without the search_mode_v2 metadata no observer is registered, so later slide-mode
        // changes are not reported to settings search.
        if (!INSTANCE.isMetaDataConfigured(context)) {
            return;
        }
        Uri uriFor = MultiSettings.outer.getSystem().getUriFor("floating_ball_slide_mode");
        if (uriFor != null) {
            // With a null handler, onChange is not posted to a Handler and runs on whichever
            // thread delivers the notification.
            context.getContentResolver().registerContentObserver(uriFor, false, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // Keys switched off in the key map are reported to settings search as non-indexable
                    StringBuilder sb = new StringBuilder();
                    Map<String, Boolean> keyMap = new FloatBallSettingsSearchProxy().getKeyMap(context);
                    if (keyMap != null) {
                        for (Map.Entry<String, Boolean> entry : keyMap.entrySet()) {
                            String key = entry.getKey();
                            if (!entry.getValue().booleanValue()) {
                                sb.append(key);
                                sb.append(",");
                            }
                        }
                    }
                    // This drops the trailing comma. For example, a map of a=false, b=true,
                    // c=false gives "a,c", in the map's iteration order, while a null map or one
                    // with no false entries sends an empty string.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("update_authority", "com.oplus.common.settings.search.SettingsSearchIndexablesProvider");
                    bundle.putString("nonindex_keys", sb.toString());
                    ContentResolver contentResolver2 = context.getContentResolver();
                    // The same key list is sent twice to the same search provider, once for each
                    // of two update_authority values; each result is only logged.
                    Bundle bundle2 = null;
                    if (contentResolver2 != null) {
                        Uri parse = Uri.parse("content://com.android.settings.intelligence.OplusSearchProvider");
                        Bundle bundle3 = contentResolver2.call(parse, "update_nonindex", (String) null, bundle);
                        if (bundle3 != null) {
                            FloatLogger.debug("FloatFeatureOption", "isSuccess authority oplus = " + bundle3.getBoolean("update_nonindex_result"));
                        }
                    }
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("update_authority", "com.coloros.app.settings.search.OplusSettingsSearchIndexablesProvider");
                    bundle4.putString("nonindex_keys", sb.toString());
                    ContentResolver contentResolver3 = context.getContentResolver();
                    if (contentResolver3 != null) {
                        Uri parse2 = Uri.parse("content://com.android.settings.intelligence.OplusSearchProvider");
                        bundle2 = contentResolver3.call(parse2, "update_nonindex", (String) null, bundle4);
                    }
                    if (bundle2 != null) {
                        FloatLogger.debug("FloatFeatureOption", "isSuccess authority coloros = " + bundle2.getBoolean("update_nonindex_result"));
                    }
                }
            });
        }
    }

    public static final void setPanicVersion(boolean enabled) {
        panicVersion = enabled;
    }

    @Override
    public String toString() {
        return "FloatFeatureOption.toString->\n region->" + region + "\n isDisableRegion->" + disableRegion + "\n isPanicVersion->" + panicVersion + "\n" + " isTormeZaDisable->" + tormeZaDisabled;
    }

    public final boolean hasFeature(String feature, String legacyFeature) {
        // From R the newer key is looked up through SettingsFeatureUtils; before R a
        // PackageManager system feature is checked, using the legacy name when it is given and
        // otherwise the newer one.
        if (IS_UPPER_R) {
            return SettingsFeatureUtils.isFeatureSupported(contentResolver, feature);
        } else if (TextUtils.isEmpty(legacyFeature)) {
            return packageManager.hasSystemFeature(feature);
        } else {
            return packageManager.hasSystemFeature(legacyFeature);
        }
    }

    public final void registerLogSwitchObserver(Context context) {
        Uri uriFor = Settings.System.getUriFor("log_switch_type");
        // The observer reacts only to later changes, so the setting's current value is not read at
        // registration and panicVersion keeps the property value until the setting changes.
        context.getContentResolver().registerContentObserver(uriFor, true, new LogSwitchObserver(context));
    }

    public final boolean isMetaDataConfigured(Context context) {
        try {
            // A missing package, no providers, a different authority or an absent key all give
            // false, and any Throwable from the lookup is caught and also gives false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.settings.intelligence", PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                for (ProviderInfo providerInfo : providers) {
                    String str = providerInfo.authority;
                    if ("com.android.settings.intelligence.OplusSearchProvider".equals(str)) {
                        Bundle bundle = providerInfo.metaData;
                        if (bundle != null && bundle.containsKey("search_mode_v2")) {
                            FloatLogger.debug("FloatFeatureOption", "isMetaDataConfigured true");
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            FloatLogger.warn("isMetaDataConfigured error");
        }
        Log.i("jdoe", "isMetaDataConfigured false");
        return false;
    }
}
