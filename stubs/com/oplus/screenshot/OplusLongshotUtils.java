// Stand-in for the platform's screenshot helpers: hands out the system's one screenshot manager.
package com.oplus.screenshot;

import android.content.Context;

public final class OplusLongshotUtils {
    private static final OplusScreenshotManager MANAGER = new OplusScreenshotManager();

    private OplusLongshotUtils() {
    }

    public static OplusScreenshotManager getScreenshotManager(Context context) {
        return MANAGER;
    }
}
