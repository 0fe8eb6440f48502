// Stand-in for the platform's customization restriction manager: floating tasks count as disabled
// when the system property persist.sys.custom_float.disable is 1.
package android.os.customize;

import android.content.ComponentName;
import android.content.Context;
import android.os.SystemProperties;

public class OplusCustomizeRestrictionManager {
    private static volatile OplusCustomizeRestrictionManager sInstance;

    private OplusCustomizeRestrictionManager() {
    }

    public static OplusCustomizeRestrictionManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OplusCustomizeRestrictionManager.class) {
                if (sInstance == null) {
                    sInstance = new OplusCustomizeRestrictionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null component asks about the whole device.
     */
    public boolean isFloatTaskDisabled(ComponentName component) {
        return SystemProperties.getInt("persist.sys.custom_float.disable", 0) == 1;
    }
}
