// Stand-in for the platform's quick settings tile manager: keeps, per component, the binder token
// whose death the tile service should watch; a null token clears the entry.
package com.oplus.quicksettings;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public final class OplusTileManager {
    private static final OplusTileManager INSTANCE = new OplusTileManager();

    private final Map<ComponentName, IBinder> tokens = new HashMap<>();

    private OplusTileManager() {
    }

    public static OplusTileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeathRecipientToken(IBinder token, ComponentName component) throws RemoteException {
        if (token == null) {
            tokens.remove(component);
        } else {
            tokens.put(component, token);
        }
    }
}
