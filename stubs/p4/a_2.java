// Stand-in for the COUI UI library's theme overlay (obfuscated name kept): b(activity) applies
// the overlays set for the app; none are set here, so the activity keeps its theme.
package p4;

import android.app.Activity;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 i() {
        return INSTANCE;
    }

    public void b(Activity activity) {
    }
}
