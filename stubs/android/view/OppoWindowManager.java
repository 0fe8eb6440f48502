// Stand-in for the older platform's window manager extension: keeps the registered window state
// observers.
package android.view;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OppoWindowManager {
    private static final List<IOppoWindowStateObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    public void registerOppoWindowStateObserver(IOppoWindowStateObserver observer) throws RemoteException {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public void unregisterOppoWindowStateObserver(IOppoWindowStateObserver observer) throws RemoteException {
        OBSERVERS.remove(observer);
    }
}
