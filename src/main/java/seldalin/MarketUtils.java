/*
 * Opens an app store details page for a package. showMarketPage first checks the network and shows
 * a toast when offline, then builds a market view intent from the target package and the caller's
 * own package, pins it to one of two store packages when installed and enabled, and starts the
 * activity. isAsService adds FLAG_ACTIVITY_NEW_TASK.
 */
package seldalin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.coloros.common.R;

/**
 * 市场相关工具类
 */
public abstract class MarketUtils {

    private static final String MARKET_PACKAGE = "com.oppo.market";

    private static final String MARKET_PACKAGE_H = "com.heytap.market";

    private static final String TAG = "MarketUtils";

    /**
     * build market details uri
     */
    public static String buildMarketUri(Context context, String packageName) {
        // Only id and caller are filled in, id with the target package and caller with this app's
        // own package name; the other parameters are fixed.
        return String.format("market://details?id=%s"
                + "&caller=%s"
                + "&token=MARKET_TOKEN_PLACEHOLDER"
                + "&atd=true"
                + "&style=1", packageName, context.getPackageName());
    }

    /**
     * 跳转到应用商店指定APP详情页
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static void showMarketPage(Context context, String packageName, boolean isAsService) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.logDebug(TAG, "the network are not connect, so not show market page");
            Toast.makeText(context, context.getString(R.string.coloros_air_view_network_not_connect), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(buildMarketUri(context, packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getPackageManager();
        // The second store package is tried only when looking up the first throws; if the first is
        // installed but disabled, nothing throws, no package is set and the system picks any
        // handler for the market URI.
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(MARKET_PACKAGE, 0);
            if (pkgInfo != null) {
                ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
                if (applicationInfo != null && applicationInfo.enabled) {
                    intent.setPackage(MARKET_PACKAGE);
                }
            }
        } catch (Throwable ignore) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(MARKET_PACKAGE_H, 0);
                if (pkgInfo != null) {
                    ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
                    if (applicationInfo != null && applicationInfo.enabled) {
                        intent.setPackage(MARKET_PACKAGE_H);
                    }
                }
            } catch (Throwable e) {
                Logger.logWarn(TAG, "showMarketPage failed: " + e.toString());
            }
        }

        // Without this flag a service or application context cannot start the activity.
        if (isAsService) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
