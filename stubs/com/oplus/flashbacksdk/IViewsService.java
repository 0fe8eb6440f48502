// Stand-in for the flash-views SDK's service interface: the system service that shows the views
// of each session.
package com.oplus.flashbacksdk;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IViewsService extends IInterface {
    String DESCRIPTOR = "com.oplus.flashbacksdk.IViewsService";

    void addViews(IViewsSession session, Bundle bundle);

    void applyViewAction(IViewsSession session, Bundle bundle);

    void setData(IViewsSession session, Bundle bundle);

    void setReturnActivity(IViewsSession session, Intent intent);

    void showViews(IViewsSession session);

    void hideViews(IViewsSession session);

    void requestFocus(IViewsSession session);

    void destroy(IViewsSession session);

    abstract class Stub extends Binder implements IViewsService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IViewsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IViewsService ? (IViewsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
