// Stand-in for the compat SDK's window manager calls: the initial density of a display, which is
// the device's stable density.
package windowcompat;

import android.util.DisplayMetrics;

import compatexception.CompatException;

public final class WindowManagerCompat {
    private WindowManagerCompat() {
    }

    public static int getInitialDisplayDensity(int displayId) throws CompatException {
        return DisplayMetrics.DENSITY_DEVICE_STABLE;
    }
}
