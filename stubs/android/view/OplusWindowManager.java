// Stand-in for the platform's window manager extension: it has no window states to report, so
// only the register and unregister calls remain.
package android.view;

import android.os.RemoteException;

public class OplusWindowManager {
    public void registerOplusWindowStateObserver(IOplusWindowStateObserver observer) throws RemoteException {
    }

    public void unregisterOplusWindowStateObserver(IOplusWindowStateObserver observer) throws RemoteException {
    }
}
