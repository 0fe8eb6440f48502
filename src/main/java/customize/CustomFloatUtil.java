/*
 * Reports whether floating windows are disabled by device customization, with a null context
 * counting as not disabled. Above Android R it asks the customize restriction manager through
 * isFloatTaskDisabled, and any Throwable is logged and leaves the answer false. On older versions
 * it reads a system property, and only when the package manager reports the business-custom
 * feature.
 */
package customize;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.customize.OplusCustomizeRestrictionManager;

import com.coloros.common.utils.LogUtils;
import com.coloros.common.utils.OsUtils;
import com.oplus.wrapper.os.SystemProperties;

import java.lang.reflect.Method;

public abstract class CustomFloatUtil {

    private static final String TAG = "CustomUtil";

    /**
     * 是否禁用悬浮窗
     * @param context
     *
     * @return 是否禁用
     */
    public static boolean isCustomizeFloatDisabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean isCustomizeDisableFloat = false;
        if (OsUtils.isUpperR()) {
            try {
                // The lookup throws when the method is absent, so a missing method ends in the
                // Throwable catch with a false result.
                Method method = OplusCustomizeRestrictionManager.class.getDeclaredMethod(
                    "isFloatTaskDisabled", ComponentName.class);
                if (method != null) {
                    LogUtils.d(TAG, "system has method isFloatTaskDisabled");
                    // A null ComponentName is passed, so the query names no specific component.
                    isCustomizeDisableFloat = OplusCustomizeRestrictionManager.getInstance(
                        context).isFloatTaskDisabled(null);
                } else {
                    LogUtils.d(TAG, "system has no method isFloatTaskDisabled");
                }
                LogUtils.d(TAG, "isCustomizeDisableFloat=" + isCustomizeDisableFloat);
            } catch (Throwable e) {
                LogUtils.d(TAG, "isFloatTaskDisabled execute error: " + e.getMessage());
            }

        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.hasSystemFeature("oppo.business.custom")) {
                try {
                    // An unset property reads as 0, which means not disabled; only the exact value
                    // 1 returns true, and a read failure falls through to false.
                    if (SystemProperties.getInt("persist.sys.custom_float.disable", 0) == 1) {
                        return true;
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "isCustomizeDisableFloat " + e.getMessage());
                }
            }
        }
        return isCustomizeDisableFloat;
    }
}
