// Stand-in for the platform's cross-process call framework entry (obfuscated name kept): n(ctx)
// starts it for the process; the stand-in has nothing to start.
package com.oplus.epona;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static void n(Context context) {
    }
}
