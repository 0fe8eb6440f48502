/*
 * Reports the display size in portrait form, shorter side first, and holds a static enabled flag
 * with a getter and setter that no other method here reads.
 */
package seldalin;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.WindowManager;

import com.coloros.common.utils.CompatibilityUtils;
import com.coloros.common.utils.OsUtils;

public abstract class WindowUtils {

    public static boolean enabled;


    public static Point getStandardScreenSize(Context context) {
        Point s = new Point();
        WindowManager windowManager = CompatibilityUtils.getWindowManager(context);
        if (windowManager != null) {
            // On R and above the size comes from the maximum window metrics bounds; older versions
            // read the display's real size.
            if (OsUtils.isUpperR()) {
                Rect rect = windowManager.getMaximumWindowMetrics().getBounds();
                s.x = rect.width();
                s.y = rect.height();
            } else {
                windowManager.getDefaultDisplay().getRealSize(s);
            }
        }
        // Normalizes orientation: a 2400x1080 reading becomes (1080, 2400), and with no window
        // manager the point stays (0, 0).
        s.set(Math.min(s.x, s.y), Math.max(s.x, s.y));
        Logger.logDebug("WindowUtils", "getStandardScreenSize, point->" + s);
        return s;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        WindowUtils.enabled = enabled;
    }
}
