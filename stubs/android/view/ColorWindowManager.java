// Stand-in for the older platform's window manager extension: it has no window states to report,
// so only the register and unregister calls remain.
package android.view;

import android.os.RemoteException;

public class ColorWindowManager {
    public void registerOppoWindowStateObserver(IOppoWindowStateObserver observer) throws RemoteException {
    }

    public void unregisterOppoWindowStateObserver(IOppoWindowStateObserver observer) throws RemoteException {
    }
}
