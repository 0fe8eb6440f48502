// Stand-in for the platform's app-feature lookup through a ContentResolver: here a feature is on
// when the Global setting of its name holds a non-zero number.
package c7;

import android.content.ContentResolver;
import android.provider.Settings;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(ContentResolver resolver, String featureName) {
        if (resolver == null || featureName == null || featureName.isEmpty()) {
            return false;
        }
        return Settings.Global.getInt(resolver, featureName, 0) != 0;
    }
}
