// Stand-in for the platform's power manager extension: puts the device to sleep through the
// system power manager.
package android.os;

import android.app.ActivityThread;
import android.app.Application;

public class OplusPowerManager {
    public void goToSleep(long time) {
        Application app = ActivityThread.currentApplication();
        PowerManager powerManager = app != null ? app.getSystemService(PowerManager.class) : null;
        if (powerManager != null) {
            powerManager.goToSleep(time);
        }
    }
}
