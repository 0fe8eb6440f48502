// Stand-in for the platform's compat helper of the power manager: puts the device to sleep
// through the system power manager.
package power;

import android.app.ActivityThread;
import android.app.Application;
import android.os.PowerManager;

public final class PowerManagerCompat {
    private PowerManagerCompat() {
    }

    public static void goToSleep(long time) {
        Application app = ActivityThread.currentApplication();
        PowerManager powerManager = app != null ? app.getSystemService(PowerManager.class) : null;
        if (powerManager != null) {
            powerManager.goToSleep(time);
        }
    }
}
