// Stand-in for a COUI library initializer of older OS versions (obfuscated name kept): d(ctx)
// sets the library up for the process once.
package i8;

import android.content.Context;

public final class a_2 {
    private static boolean sInitialized;

    private a_2() {
    }

    public static void d(Context context) {
        sInitialized = true;
    }
}
