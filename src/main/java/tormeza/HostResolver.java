package tormeza;

import android.app.Activity;
import android.net.Uri;

/**
 * Names the app that started an activity: the host of its referrer, which for an app is its
 * package name (android-app://package).
 */
public final class HostResolver {
    public static final HostResolver INSTANCE = new HostResolver();

    private HostResolver() {
    }

    public final String getHost(Activity activity) {
        Uri referrer = activity.getReferrer();
        return referrer != null ? referrer.getHost() : null;
    }
}
