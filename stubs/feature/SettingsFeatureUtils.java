// Stand-in for the platform's settings feature list: a feature is present when it has been
// declared here (setFeature), as the device's feature configuration would declare it.
package feature;

import android.content.ContentResolver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SettingsFeatureUtils {

    private static final Set<String> FEATURES = new CopyOnWriteArraySet<>();

    public static boolean isFeatureSupported(ContentResolver resolver, String feature) {
        return feature != null && FEATURES.contains(feature);
    }

    public static void setFeature(String feature, boolean enabled) {
        if (enabled) {
            FEATURES.add(feature);
        } else {
            FEATURES.remove(feature);
        }
    }
}
