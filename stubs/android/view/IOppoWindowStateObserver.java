// Stand-in for the platform's window state observer interface: the system reports changes of the
// input method and the system bars in a Bundle.
package android.view;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOppoWindowStateObserver extends IInterface {
    void onWindowStateChange(Bundle state) throws RemoteException;

    abstract class Stub extends Binder implements IOppoWindowStateObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
