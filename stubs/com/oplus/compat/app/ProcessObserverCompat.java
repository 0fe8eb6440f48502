// Stand-in for the compat SDK's process observer: told of foreground changes and process deaths.
package com.oplus.compat.app;

public abstract class ProcessObserverCompat {
    public abstract void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities);

    public abstract void onForegroundServicesChanged(int pid, int uid, int serviceTypes);

    public abstract void onProcessDied(int pid, int uid);
}
