// Stand-in for the platform's cross-process call framework entry: init(ctx) starts it
// for the process; the stand-in has nothing to start.
package com.oplus.epona;

import android.content.Context;

public final class Epona {
    private Epona() {
    }

    public static void init(Context context) {
    }
}
