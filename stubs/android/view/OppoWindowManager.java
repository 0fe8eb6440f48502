// Stand-in for the older platform's window manager extension: it has no window states to report,
// so only the unregister call remains.
package android.view;

import android.os.RemoteException;

public class OppoWindowManager {
    public void unregisterOppoWindowStateObserver(IOppoWindowStateObserver observer) throws RemoteException {
    }
}
