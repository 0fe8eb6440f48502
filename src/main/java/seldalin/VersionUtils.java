/*
 * Reads the version names of installed packages and compares dotted numeric versions. It decides
 * whether an app described by a SupportApp falls inside its supported version range, and whether
 * this app is new enough for it. getVersionName supplies the installed version to compareVersions,
 * which both range checks call. Any IllegalArgumentException that compareVersions throws,
 * including one for an oversized number, makes those checks answer false. A PackageManager is
 * cached in a static field after the first lookup.
 */
package seldalin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.coloros.seldalin.models.bean.SupportApp;

import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class VersionUtils {
    public static final VersionUtils INSTANCE = new VersionUtils();
    /**
     * Filled lazily from the first usable context's application context, then reused for every
     * later call.
     */
    public static PackageManager packageManager;

    public static final String getVersionName(Context context, String pkg) {
        // A null context or an empty package name returns null before any lookup.
        if (context == null || TextUtils.isEmpty(pkg)) {
            return null;
        } else {
            if (packageManager == null) {
                packageManager = context.getApplicationContext().getPackageManager();
            }
            String ret = null;
            // Any exception, such as a package that is not installed, is logged and turns into a
            // null result.
            try {
                ret = packageManager.getPackageInfo(pkg, 0).versionName;
                Logger.logDebug("VersionUtils", pkg + " getVersionName->" + ret);
            } catch (Exception e) {
                Logger.logDebug("VersionUtils", "getVersionName: " + e.getMessage());
            }

            return ret;
        }
    }

    /**
     * compare version v1 with version v2
     *
     * @return 1: if v1 larger than v2
     * -1: if v1 little than v2
     * 0: if v1 equal to v2
     */
    public static final int compareVersions(String v1, String v2) {
        // Null or empty input on either side throws IllegalArgumentException. So does anything
        // that, after trimming, is not digits separated by single dots, such as "1.2a" or "1..2".
        if (v1 != null && v1.length() != 0 && v2 != null && v2.length() != 0) {
            v1 = StringsKt.trim(v1).toString();
            v2 = StringsKt.trim(v2).toString();
            if (new Regex("[0-9]+(\\.[0-9]+)*").matches(v1) && new Regex("[0-9]+(\\.[0-9]+)*").matches(v2)) {
                Logger.logDebug("VersionUtils", "compareVersions: version v1->" + v1 + " , version v2->" + v2);
                // split and drop trailing empty parts
                List<String> getParts1 = new Regex("\\.").split((CharSequence) v1, 0);
                List<String> parts1 = null;
                if (!getParts1.isEmpty()) {
                    // Walks back from the end to the last non-empty part; nextIndex()+1 is then
                    // the number of parts to keep, so "1.2" keeps both of its parts.
                    ListIterator iterator = getParts1.listIterator(getParts1.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            parts1 = CollectionsKt.take((Iterable) getParts1, iterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                if (parts1 == null) {
                    parts1 = CollectionsKt.emptyList();
                }

                List<String> getParts2 = new Regex("\\.").split((CharSequence) v2, 0);
                List<String> parts2 = null;
                if (!getParts2.isEmpty()) {
                    ListIterator iterator = getParts2.listIterator(getParts2.size());
                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            parts2 = CollectionsKt.take((Iterable) getParts2, iterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                if (parts2 == null) {
                    parts2 = CollectionsKt.emptyList();
                }
                // get maximum length for version1 and version2
                int minLength = Math.max(parts1.size(), parts2.size());
                for (int i = 0; i < minLength; i++) {
                    // both versions have a number at this position
                    if (i < parts1.size() && i < parts2.size()) {
                        // Parts are compared as integers, so "1.10" is greater than "1.9"; a part
                        // too large for an int throws NumberFormatException, which is an
                        // IllegalArgumentException and is caught as one by the callers below.
                        int part1 = Integer.parseInt(parts1.get(i));
                        int part2 = Integer.parseInt(parts2.get(i));

                        if (part1 > part2) {
                            return 1;
                        } else if (part1 < part2) {
                            return -1;
                        }
                    } else {
                        // the longer version is larger unless its remaining numbers are all zeros
                        if (parts1.size() > parts2.size()) {
                            for (int j = i; j < parts1.size(); ++j) {
                                if (Integer.parseInt(parts1.get(j)) > 0) {
                                    return 1;
                                }
                            }
                        } else if (parts1.size() < parts2.size()) {
                            for (int j = i; j < parts2.size(); ++j) {
                                if (Integer.parseInt(parts2.get(j)) > 0) {
                                    return -1;
                                }
                            }
                        }
                    }
                }

                // Reached when every paired part is equal and any extra parts are zero.
                return 0;
            } else {
                throw new IllegalArgumentException("compareVersions: Invalid version number ->" + v1 + " " + v2);
            }
        } else {
            throw new IllegalArgumentException("compareVersions: Invalid version number ->" + v1 + " " + v2);
        }
    }

    /**
     * check is AppVersion which we support, check the minVersion and
     * maxVersion with currentVersion, currentVersion should between
     * minVersion and maxVersion
     *
     * @return true: app support,
     * false: otherwise
     */
    public static final boolean isAppVersionSupported(Context context, SupportApp supportApp) {
        boolean isExcludeMinVersion;
        // A null context or supportApp is treated as unsupported.
        if (context != null && supportApp != null) {
            String pkg = supportApp.getPkg();
            // A null package becomes empty, so getVersionName returns null and the check fails at
            // the empty-version test below.
            if (pkg == null) {
                pkg = "";
            }

            String currentVersion = getVersionName(context, pkg);
            Logger.logDebug("VersionUtils", "version for " + supportApp.getPkg() + " is: " + currentVersion);
            String minVersion = supportApp.getMinVersion();
            String maxVersion = supportApp.getMaxVersion();
            isExcludeMinVersion = supportApp.isExcludeMinVersion();
            boolean isExcludeMaxVersion = supportApp.isExcludeMaxVersion();
            // With no installed version there is nothing to compare, so the app is rejected.
            if (TextUtils.isEmpty(currentVersion)) {
                Logger.logError("VersionUtils", "isAppVersionSupport: currentVersion is null");
                return false;
            } else {
                int result;
                try {
                    // An empty minVersion means no lower bound. Otherwise the app is rejected if
                    // it is below minVersion, or equal to it when isExcludeMinVersion is set.
                    // Example: current "3.1" with min "3.1", not excluded, compares as 0 and
                    // passes.
                    if (!TextUtils.isEmpty(minVersion)) {
                        result = compareVersions(currentVersion, minVersion);
                        if (result == -1) {
                            Logger.logError("VersionUtils", "isAppVersionSupport: minVersion is not supporting");
                            return false;
                        }
                        if (isExcludeMinVersion && result == 0) {
                            Logger.logError("VersionUtils", "isAppVersionSupport: minVersion is not supporting");
                            return false;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Logger.logError("VersionUtils", "isAppVersionSupport: compareVersion->" + e.getMessage());
                    return false;
                }
                try {
                    // Mirrors the lower-bound check: above maxVersion fails, equal fails only when
                    // excluded, and an empty maxVersion sets no upper bound. With both bounds
                    // empty, the result is true without parsing the current version at all.
                    if (!TextUtils.isEmpty(maxVersion)) {
                        result = compareVersions(currentVersion, maxVersion);
                        if (result == 1) {
                            Logger.logError("VersionUtils", "isAppVersionSupport: maxVersion is not supporting");
                            return false;
                        }
                        if (isExcludeMaxVersion && result == 0) {
                            Logger.logError("VersionUtils", "isAppVersionSupport: maxVersion is not supporting");
                            return false;
                        }
                    }
                    return true;
                } catch (IllegalArgumentException e) {
                    Logger.logError("VersionUtils", "isAppVersionSupport: " + e.getMessage());
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * check that the installed seldalin version is not older than the
     * seldalin version the app requires
     *
     * @return true: supported target
     * false: not supported target
     */
    public final static boolean isSeldaLinVersionSupported(Context context, SupportApp supportApp){
        // Null arguments fall through to false.
        if (context != null && supportApp != null) {
            try {
                // An empty required SeldaLin version accepts any app. Otherwise this app's own
                // version name, looked up by context.getPackageName(), must be at least the
                // required one, so equal versions pass.
                if(!TextUtils.isEmpty(supportApp.getSeldaLinVersion())){
                    // If this app's own version cannot be read, compareVersions receives null and
                    // throws; the catch then leads to false.
                    int result = compareVersions(getVersionName(context,context.getPackageName()), supportApp.getSeldaLinVersion());
                    Logger.logDebug("VersionUtils", supportApp.getPkg() + " result ->" + result);
                    if (result < 0) {
                        return false;
                    }
                }
                return true;
            } catch (IllegalArgumentException e) {
                Logger.logError("VersionUtils", "isAppVersionSupport: compareVersion->" + e.getMessage());
            }
        }

        return false;
    }
}
