// Stand-in for a COUI library initializer of older OS versions (obfuscated name kept): d(ctx)
// sets the library up for the process; the stand-in has nothing to set up.
package i8;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void d(Context context) {
    }
}
