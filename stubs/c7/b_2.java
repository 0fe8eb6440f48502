// Stand-in for the platform's app-feature lookup through a ContentResolver: it reads the same
// feature list as feature.SettingsFeatureUtils.
package c7;

import android.content.ContentResolver;

import feature.SettingsFeatureUtils;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(ContentResolver resolver, String featureName) {
        return SettingsFeatureUtils.isFeatureSupported(resolver, featureName);
    }
}
