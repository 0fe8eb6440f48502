// Stand-in for the platform wrapper of the system service manager: serves the system services whose
// wrappers are stood in here (activity, activity_task, window) as local binders; other names are
// looked up in the system's service manager.
package com.oplus.wrapper.os;

import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<String, IBinder> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put("activity", new Binder());
        SERVICES.put("activity_task", new Binder());
        SERVICES.put("window", new Binder());
    }

    private ServiceManager() {
    }

    public static IBinder getService(String name) {
        IBinder binder = SERVICES.get(name);
        return binder != null ? binder : android.os.ServiceManager.getService(name);
    }
}
