// Stand-in for the platform's window manager extension: keeps the registered window state
// observers.
package android.view;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OplusWindowManager {
    private static final List<IOplusWindowStateObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public void registerOplusWindowStateObserver(IOplusWindowStateObserver observer) throws RemoteException {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public void unregisterOplusWindowStateObserver(IOplusWindowStateObserver observer) throws RemoteException {
        OBSERVERS.remove(observer);
    }
}
