// Stand-in for the platform wrapper of the activity task manager service: it has no task events
// to report, so registering and unregistering task stack listeners does nothing.
package com.oplus.wrapper.app;

import android.os.IBinder;
import android.os.RemoteException;

public interface IActivityTaskManager {
    void registerTaskStackListener(ITaskStackListener listener) throws RemoteException;

    void unregisterTaskStackListener(ITaskStackListener listener) throws RemoteException;

    abstract class Stub implements IActivityTaskManager {
        private static final IActivityTaskManager SERVICE = new IActivityTaskManager() {
            @Override
            public void registerTaskStackListener(ITaskStackListener listener) {
            }

            @Override
            public void unregisterTaskStackListener(ITaskStackListener listener) {
            }
        };

        public static IActivityTaskManager asInterface(IBinder binder) {
            return binder == null ? null : SERVICE;
        }
    }
}
