// Stand-in for the platform wrapper of the window manager service: the initial density of a
// display, which is the device's stable density.
package com.oplus.wrapper.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;

public interface IWindowManager {
    int getInitialDisplayDensity(int displayId) throws RemoteException;

    abstract class Stub implements IWindowManager {
        private static final IWindowManager SERVICE = new IWindowManager() {
            @Override
            public int getInitialDisplayDensity(int displayId) {
                return DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
        };

        public static IWindowManager asInterface(IBinder binder) {
            return binder == null ? null : SERVICE;
        }
    }
}
