// Stand-in for the compat SDK's split-screen calls: the side of the docked stack, -1 when the
// device is not in split screen (the platform's split-screen flag, which a device or test sets).
package splitcompat;

import android.os.RemoteException;
import android.os.SystemProperties;

import compaterror.CompatException;

public final class SplitScreenCompat {
    private static final int DOCKED_TOP = 1;

    private SplitScreenCompat() {
    }

    public static int getDockedStackSide() throws RemoteException, CompatException {
        return SystemProperties.getBoolean("sys.oplus.splitscreen.active", false) ? DOCKED_TOP : -1;
    }
}
