// Stand-in for the platform wrapper of the activity task manager service: keeps the registered
// task stack listeners and tells them of the task snapshots it is told of
// (Stub.notifyTaskSnapshotChanged).
package com.oplus.wrapper.app;

import android.os.IBinder;
import android.os.RemoteException;

import com.oplus.wrapper.window.TaskSnapshot;

import java.util.concurrent.CopyOnWriteArrayList;

public interface IActivityTaskManager {
    void registerTaskStackListener(ITaskStackListener listener) throws RemoteException;

    void unregisterTaskStackListener(ITaskStackListener listener) throws RemoteException;

    abstract class Stub implements IActivityTaskManager {
        private static final CopyOnWriteArrayList<ITaskStackListener> LISTENERS = new CopyOnWriteArrayList<>();
        private static final IActivityTaskManager SERVICE = new IActivityTaskManager() {
            @Override
            public void registerTaskStackListener(ITaskStackListener listener) {
                if (listener != null && !LISTENERS.contains(listener)) {
                    LISTENERS.add(listener);
                }
            }

            @Override
            public void unregisterTaskStackListener(ITaskStackListener listener) {
                LISTENERS.remove(listener);
            }
        };

        public static IActivityTaskManager asInterface(IBinder binder) {
            return binder == null ? null : SERVICE;
        }

        /** A new snapshot of task taskId was taken. */
        public static void notifyTaskSnapshotChanged(int taskId, TaskSnapshot snapshot) {
            for (ITaskStackListener listener : LISTENERS) {
                listener.onTaskSnapshotChanged(taskId, snapshot);
            }
        }
    }
}
