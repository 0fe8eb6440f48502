// Stand-in for the platform's feature query (obfuscated name kept): whether a feature that the
// system lists is on, read from the same list as feature.SettingsFeatureUtils.
package y6;

import android.content.ContentResolver;

import feature.SettingsFeatureUtils;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(ContentResolver resolver, String feature) {
        return SettingsFeatureUtils.isFeatureSupported(resolver, feature);
    }
}
