// Stand-in for the platform's feature query (obfuscated name kept): whether a feature that the
// system lists in its settings is on.
package y6;

import android.content.ContentResolver;
import android.provider.Settings;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(ContentResolver resolver, String feature) {
        return Settings.Global.getInt(resolver, feature, 0) == 1;
    }
}
