// Stand-in for the platform's screenshot helpers: hands out the system's one screenshot manager.
package com.color.screenshot;

import android.content.Context;

public final class ColorLongshotUtils {
    private static final ColorScreenshotManager MANAGER = new ColorScreenshotManager();

    private ColorLongshotUtils() {
    }

    public static ColorScreenshotManager getScreenshotManager(Context context) {
        return MANAGER;
    }
}
