// Stand-in for the platform wrapper of the activity manager service: keeps the registered process
// observers and tells them of the process deaths it is told of (Stub.notifyProcessDied).
package com.oplus.wrapper.app;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IActivityManager {
    void registerProcessObserver(IProcessObserver observer) throws RemoteException;

    void unregisterProcessObserver(IProcessObserver observer) throws RemoteException;

    abstract class Stub implements IActivityManager {
        private static final CopyOnWriteArrayList<IProcessObserver> OBSERVERS = new CopyOnWriteArrayList<>();
        private static final IActivityManager SERVICE = new IActivityManager() {
            @Override
            public void registerProcessObserver(IProcessObserver observer) {
                if (observer != null && !OBSERVERS.contains(observer)) {
                    OBSERVERS.add(observer);
                }
            }

            @Override
            public void unregisterProcessObserver(IProcessObserver observer) {
                OBSERVERS.remove(observer);
            }
        };

        public static IActivityManager asInterface(IBinder binder) {
            return binder == null ? null : SERVICE;
        }

        /** The process pid of uid has died. */
        public static void notifyProcessDied(int pid, int uid) {
            for (IProcessObserver observer : OBSERVERS) {
                observer.onProcessDied(pid, uid);
            }
        }
    }
}
