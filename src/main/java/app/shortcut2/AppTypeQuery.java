/*
 * Turns space-separated package text into lists of AppType records. Install text carries a numeric
 * type after '#' in each entry, while uninstall entries are bare names that all get type -1. Both
 * parsers log the raw text and return null for null or empty input, otherwise a list that may be
 * empty.
 */
package app.shortcut2;

import android.net.Uri;
import android.text.TextUtils;

import tormeza.FloatLogger;

import java.util.ArrayList;

public abstract class AppTypeQuery {

    public static final Uri VENDOR_LAUNCHER_CONTENT_URI = Uri.parse("content://com.oppo.launcher.settings/");

    public static final Uri LAUNCHER_CONTENT_URI = Uri.parse("content://com.android.launcher.settings/");

    public static final String[] PROJECTION = new String[] { "packageName", "category" };

    public static final ArrayList SYSTEM_PACKAGES = new ArrayList();

    static {
        SYSTEM_PACKAGES.add("com.android.packageinstaller");
        SYSTEM_PACKAGES.add("com.oppo.launcher");
        SYSTEM_PACKAGES.add("com.android.launcher");
        SYSTEM_PACKAGES.add("com.coloros.recents");
    }

    /**
     * 解析 "包名#类型" 以空格分隔的安装数据。
     */
    public static ArrayList parseInstallData(String arg) {
        FloatLogger.log("AppTypeQueryUtils", "parserInstallData packageNameStr = " + arg);
        if (!TextUtils.isEmpty(arg)) {
            String[] resultStrs = arg.split(" ");
            if (resultStrs != null) {
                ArrayList arrayList = new ArrayList();
                // Each token is split on '#' and only the first two parts are used. A token
                // without '#', such as an empty one left by two adjacent spaces, has one part and
                // is skipped. For example "a.b#2 c.d#x e" gives a.b with type 2 and c.d with type
                // -1, and drops e.
                for (String split : resultStrs) {
                    String[] strs = split.split("#");
                    if (strs != null && strs.length > 1) {
                        AppType appType = new AppType();
                        appType.packageName = strs[0];
                        try {
                            appType.type = Integer.parseInt(strs[1]);
                        } catch (NumberFormatException e) {
                            appType.type = -1;
                        }
                        // A token like "#3" splits into an empty name and "3", so it is dropped
                        // here.
                        if (!TextUtils.isEmpty(appType.packageName)) {
                            arrayList.add(appType);
                        }
                    }
                }
                return arrayList;
            }
        }
        return null;
    }

    /**
     * 解析以空格分隔的卸载包名。
     */
    public static ArrayList parseUninstallData(String arg) {
        FloatLogger.log("AppTypeQueryUtils", "parserUninstallData packageNameStr = " + arg);
        if (!TextUtils.isEmpty(arg)) {
            String[] resultStrs = arg.split(" ");
            if (resultStrs != null) {
                ArrayList arrayList = new ArrayList();
                for (String str : resultStrs) {
                    // Adjacent spaces leave empty tokens, which are skipped, so "a  b" gives two
                    // entries.
                    if (!TextUtils.isEmpty(str)) {
                        AppType appType = new AppType();
                        appType.packageName = str;
                        appType.type = -1;
                        arrayList.add(appType);
                    }
                }
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Plain holder filled by the parsers; type -1 marks an unparsable or absent type.
     */
    public static class AppType {
        public String packageName;
        public int type;
    }
}
