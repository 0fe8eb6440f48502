// Stand-in for the platform compat library's multi-window state (-1: not in multi-window).
package multiwindow;

import android.os.SystemProperties;

public final class MultiWindowCompat {
    private MultiWindowCompat() {
    }

    public static int getMultiWindowState() {
        return SystemProperties.getInt("sys.oplus.multiwindow.state", -1);
    }
}
