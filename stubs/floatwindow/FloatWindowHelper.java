// Stand-in for the platform's floating-window helper, which readies a process to add overlay
// windows on older OS versions; here there is nothing to ready, so only the calls remain.
package floatwindow;

import android.content.Context;

public final class FloatWindowHelper {
    private FloatWindowHelper() {
    }

    public static void prepare(Context context) {
    }

    public static void init(Context context) {
        prepare(context);
    }
}
