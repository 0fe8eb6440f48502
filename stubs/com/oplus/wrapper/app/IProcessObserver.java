// Stand-in for the platform wrapper of the process observer: the activity manager tells it of
// foreground changes and process deaths.
package com.oplus.wrapper.app;

public class IProcessObserver {
    public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
    }

    public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
    }

    public void onProcessDied(int pid, int uid) {
    }
}
