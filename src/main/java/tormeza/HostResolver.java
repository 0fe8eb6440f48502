package tormeza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Names the app that started an activity: the host of the referrer that the system gives, which
 * for an app is its package name (android-app://package).
 */
public final class HostResolver {
    public static final HostResolver INSTANCE = new HostResolver();

    private HostResolver() {
    }

    public final String getHost(Activity activity) {
        // The starting app can name any referrer in the intent's extras: only the system's counts.
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.removeExtra(Intent.EXTRA_REFERRER);
            intent.removeExtra(Intent.EXTRA_REFERRER_NAME);
        }
        Uri referrer = activity.getReferrer();
        return referrer != null ? referrer.getHost() : null;
    }
}
