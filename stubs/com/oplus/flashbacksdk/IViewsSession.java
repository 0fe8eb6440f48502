// Stand-in for the flash-views SDK's session interface: the app's side of one set of views,
// called back by the flash-views service.
package com.oplus.flashbacksdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IViewsSession extends IInterface {
    String DESCRIPTOR = "com.oplus.flashbacksdk.IViewsSession";

    void destroy();

    String getAuthCode();

    String getPackageName();

    int getSdkVersion();

    void onClick(int id);

    void onLongClick(int id);

    abstract class Stub extends Binder implements IViewsSession {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
