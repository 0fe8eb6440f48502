// Stand-in for the platform's cross-process call framework entry (obfuscated name kept): n(ctx)
// starts it for the process; the stand-in keeps the application context it was started with.
package com.oplus.epona;

import android.content.Context;

public final class c_2 {
    private static Context sContext;

    private c_2() {
    }

    public static void n(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
