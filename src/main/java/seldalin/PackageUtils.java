/*
 * Queries PackageManager about other apps: whether a package or service exists, its label,
 * manifest metadata flags, and whether its installed version falls outside a configured range.
 * Most lookups catch the failure and return false or the package name, so a missing app reads as a
 * negative answer, not an error. isAppVersionUnsupported splits the SupportApp bounds on dots and
 * asks isUnsupportedVersion once for the minimum and once for the maximum.
 */
package seldalin;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.coloros.seldalin.models.bean.SupportApp;
import com.coloros.common.utils.BrandUtils;

/**
 * 应用包信息处理类
 */
public abstract class PackageUtils {

    private static final String TAG = "AppUtils";

    /**
     * 判断应用是否已安装
     *
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // 应用是否已安装
        boolean isAppInstalled = false;
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
            Logger.logDebug(TAG, "checkAppInstalled: app is not install " + pkgName);
        }
        return isAppInstalled;
    }

    /**
     * 判断应用版本是否在限定范围内
     *
     * @param supportApp 当前App配置
     * @return true 表示当前版本不受支持
     */
    public static boolean isAppVersionUnsupported(Context context, SupportApp supportApp) {
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(supportApp.getPkg(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(TAG, "initContentPreference: " + e.getMessage());
        }
        // An app that is not installed counts as supported and returns false.
        if (null == packageInfo) {
            return false;
        }
        // Null or empty bounds stay zero-length arrays, which isUnsupportedVersion treats as no
        // limit; e.g. minVersion "8.2" becomes {"8","2"}.
        String[] minVersions = new String[0];
        String[] maxVersions = new String[0];
        String minVersion = supportApp.getMinVersion();
        if (!TextUtils.isEmpty(minVersion)) {
            minVersions = minVersion.split("\\.");
        }
        String maxVersion = supportApp.getMaxVersion();
        if (!TextUtils.isEmpty(maxVersion)) {
            maxVersions = maxVersion.split("\\.");
        }
        // Both calls pass isExcludeMinVersion, so one equality rule covers both bounds; the max
        // check runs only if the min check returned false.
        return isUnsupportedVersion(packageInfo, minVersions, true, supportApp.isExcludeMinVersion())
                || isUnsupportedVersion(packageInfo, maxVersions, false, supportApp.isExcludeMinVersion());
    }

    /**
     * 获取指定应用名称，获取失败时返回包名
     *
     * @param pkgName 应用包名
     * @return String
     */
    public static String getAppName(Context context, String pkgName) {
        if (null == context) {
            return "";
        }
        // Starts as the package name so a failed lookup returns it unchanged; a null context
        // returns an empty string instead.
        String pkgAppName = pkgName;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            pkgAppName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug(TAG, "getAppName: " + e.getMessage());
        }
        return pkgAppName;
    }

    /**
     * 获取指定应用的AndroidMainfest.xml 中的全局metadata属性
     */
    public static boolean getBooleanMetadata(Context context, String pkgName, String key) {
        boolean verify = false;
        ApplicationInfo appinfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            appinfo = packageManager.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
            if (appinfo != null) {
                // An app without application metadata has metaData null; the exception that
                // follows is caught with the rest and gives false, as a missing key does.
                verify = appinfo.metaData.getBoolean(key);
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getMetadata" + e.getMessage());
        }
        return verify;
    }

    /**
     * 获取指定Service的metadata属性
     */
    public static boolean getIntMetadata(Context context, String pkgName, String serviceName, String key) {
        boolean verify = false;
        ComponentName componentName;
        ServiceInfo serviceInfo;
        try {
            componentName = new ComponentName(pkgName, serviceName);
            PackageManager packageManager = context.getPackageManager();
            serviceInfo = packageManager.getServiceInfo(componentName,
                    PackageManager.GET_META_DATA);
            if (serviceInfo != null) {
                // Only the int 1 counts as true; a missing key reads as 0, and so does a value of
                // another type read through getInt.
                int value = serviceInfo.metaData.getInt(key);
                if (value == 1) {
                    verify = true;
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getIntMetadata" + e.getMessage());
        }
        return verify;
    }

    /**
     * 判断指定Service是否可用
     */
    public static boolean isServiceAvailable(Context context, String pkgName, String serviceName) {
        boolean available = false;
        ComponentName componentName;
        ServiceInfo serviceInfo;
        try {
            componentName = new ComponentName(pkgName, serviceName);
            PackageManager packageManager = context.getPackageManager();
            // A missing package or service throws NameNotFoundException, caught below, so any
            // non-null result means the component exists.
            serviceInfo = packageManager.getServiceInfo(componentName, 0);
            if (serviceInfo != null) {
                available = true;
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getIntMetadata" + e.getMessage());
        }
        return available;
    }

    /**
     * 是否允许和平精英
     */
    public static boolean isGameAllowed(String pkgName) {
        // True unless all three hold: an exp version, one of the five listed game packages, and a
        // Realme or OnePlus brand. E.g. com.pubg.imobile on an exp build of another brand is
        // allowed. pkgName is read only when the exp check passes.
        return !SeldaLinFeatureOption.isVersionExp() || (!pkgName.equals("com.tencent.ig") && !pkgName.equals("com.pubg.imobile")
                && !pkgName.equals("com.tencent.igce") && !pkgName.equals("com.vng.pubgmobile")
                && !pkgName.equals("com.tencent.iglite")) || (!BrandUtils.isRealme() && !BrandUtils.isOnePlus());
    }

    /**
     * 判断版本信息是否在限定范围内
     *
     * @param packageInfo  应用信息
     * @param limitVersion 限定版本信息
     * @param isMin        是否是最小版本
     * @param isExclude    等于当前版本时是否忽略 true-排除不限制 false-不排除 限制
     * @return boolean
     */
    public static boolean isUnsupportedVersion(PackageInfo packageInfo, String[] limitVersion, boolean isMin, boolean isExclude) {
        Logger.logDebug(TAG, "isUnsupportedVersion versionName: " + packageInfo.versionName);
        // No limit parts or a blank versionName means no restriction and returns false.
        if (limitVersion.length > 0 && !TextUtils.isEmpty(packageInfo.versionName)) {
            String[] versions = packageInfo.versionName.split("\\.");
            if (versions.length <= 0) {
                return false;
            }
            // When the installed version has fewer parts than the limit, only that many are
            // compared and equality is forced to count. E.g. limit 8.2.1 against installed 8.2
            // compares 8 and 2, both equal, so the result is true.
            int compareLength = limitVersion.length;
            if (versions.length < limitVersion.length) {
                compareLength = versions.length;
                isExclude = true;
            }

            // equalLength grows only while isExclude is set; with it false, fully equal versions
            // end in false.
            int equalLength = 0;
            for (int i = 0; i < compareLength; i++) {
                Logger.logDebug(TAG, "isUnsupportedVersion -> "
                        + "\nlimit_" + i + ": " + limitVersion[i]
                        + "\nversions_" + i + ": " + versions[i]
                        + "\ncompare --> " + limitVersion[i].compareTo(versions[i]));
                // Each part must parse as an int, so 10 ranks above 9 here even though the logged
                // string compareTo ranks them the other way.
                if (isExclude) {
                    if (Integer.parseInt(limitVersion[i]) == Integer.parseInt(versions[i])) {
                        equalLength++;
                    }
                }

                // The first differing part decides. E.g. min 8.2 against installed 8.10: 8 equals
                // 8, then 2 is below 10, so false, supported.
                if (isMin) { // 最小版本处理，如果当前版本小于限定最小版本则不支持，否则支持
                    if (Integer.parseInt(limitVersion[i]) < Integer.parseInt(versions[i])) {
                        return false;
                    } else if (Integer.parseInt(limitVersion[i]) > Integer.parseInt(versions[i])) {
                        return true;
                    }
                } else { // 最大版本处理，如果当前版本大于限定最大版本则不支持，否则支持
                    if (Integer.parseInt(limitVersion[i]) > Integer.parseInt(versions[i])) {
                        return false;
                    } else if (Integer.parseInt(limitVersion[i]) < Integer.parseInt(versions[i])) {
                        return true;
                    }
                }
            }
            // Reached only when every compared part matched; with isExclude true an exact match
            // counts as unsupported, e.g. min 8.2, installed 8.2 gives true.
            if (equalLength == compareLength) {
                return true;
            }
        }
        return false;
    }

    /**
     * 百度地图安装并且辅助服务是否可用
     */
    public static boolean isBaiduWalkGuideAvailable(Context context, String pkgName) {
        // Requires a context, the exact Baidu Maps package name, the feature option and a
        // resolvable walking guide service in that package; the service lookup runs last, only
        // after the cheaper checks pass.
        return (context != null) && !TextUtils.isEmpty(pkgName) && SeldaLinFeatureOption.isSeedingUmsSupportBaiduMap()
                && pkgName.equals("com.baidu.BaiduMap")
                && isServiceAvailable(context, "com.baidu.BaiduMap",
                        "com.baidu.baidumaps.desktopwidget.walkinfo.ExtGuideService");
    }
}
