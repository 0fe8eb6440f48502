// Stand-in for the platform's drag window service interface (AIDL): the one call tells the
// service a client connected.
package dragwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDragService extends IInterface {
    String DESCRIPTOR = "dragwindow.IDragService";

    void onConnected() throws RemoteException;

    abstract class Stub extends Binder implements IDragService {
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION;

        public static IDragService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDragService) {
                return (IDragService) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements IDragService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
