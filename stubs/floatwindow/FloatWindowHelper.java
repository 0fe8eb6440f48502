// Stand-in for the platform's floating-window helper, which readies a process to add overlay
// windows on older OS versions; here it keeps the application context it was readied with.
package floatwindow;

import android.content.Context;

public final class FloatWindowHelper {
    private static volatile Context sContext;

    private FloatWindowHelper() {
    }

    public static void prepare(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        prepare(context);
    }
}
