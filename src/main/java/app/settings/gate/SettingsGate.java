/*
 * Lazily creates one shared SettingsGate using double-checked locking on the volatile sInstance.
 * Blocking depends only on the two static flags, which by default leave isBlocked false.
 */
package app.settings.gate;

/**
 * 设置控制器
 */
public class SettingsGate {

    public static boolean sEnabled = true;
    public static boolean sRestricted;

    public static volatile SettingsGate sInstance;

    public boolean isReady = false;

    public static SettingsGate getInstance() {
        if (sInstance == null) {
            synchronized (SettingsGate.class) {
                if (sInstance == null) {
                    sInstance = new SettingsGate();
                }
            }
        }
        return sInstance;
    }

    public boolean isBlocked() {
        // Blocked only when sEnabled is off and sRestricted is on, for example false and true.
        return !sEnabled && sRestricted;
    }

}
