/*
 * Reports whether the active network advertises internet capability by reading its
 * NetworkCapabilities from ConnectivityManager; a missing manager or no capabilities give false.
 */
package seldalin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * network utils.
 */
public abstract class NetworkUtils {

    private static final String NETWORK_TAG = "NetworkUtils";

    /**
     * network isc onnected
     * @param context context
     * @return true if network connected
     */
    public static boolean isNetworkAvailable(final Context context) {
        Logger.logDebug(NETWORK_TAG, "isNetworkAvailable");
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Logger.logError(NETWORK_TAG, "manager is null");
            return result;
        }
        // With no active network the capabilities come back null, which the check below turns into
        // false.
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (networkCapabilities == null) {
            Logger.logError(NETWORK_TAG, "networkCapabilities is null");
            return result;
        }
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that access has
        // been validated, so a captive portal can still count as available.
        result = networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Logger.logDebug(NETWORK_TAG, "isNetworkAvailable : " + result);
        return result;
    }
}
