// Stand-in for the platform's quick settings tile manager: takes, per component, the binder token
// whose death the tile service should watch; the stand-in has nothing to watch it with.
package com.oplus.quicksettings;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

public final class OplusTileManager {
    private static final OplusTileManager INSTANCE = new OplusTileManager();

    private OplusTileManager() {
    }

    public static OplusTileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeathRecipientToken(IBinder token, ComponentName component) throws RemoteException {
    }
}
