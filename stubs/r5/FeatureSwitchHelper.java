// Stand-in for the AI unit's feature switches. The switches are published by the device's AI unit
// service; with no such service on this host every switch reads as off.
package r5;

import android.content.Context;

public final class FeatureSwitchHelper {
    private FeatureSwitchHelper() {
    }

    public static boolean getSwitchState(Context context, String feature) {
        return false;
    }
}
