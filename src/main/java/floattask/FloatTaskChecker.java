package floattask;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Checks about how the floating task window takes input.
 */
public final class FloatTaskChecker {

    private FloatTaskChecker() {
    }

    /**
     * With touch exploration on, a click comes from the accessibility service rather than from a
     * finger at the last touch point, so it is reported at the centre of the view.
     */
    public static boolean shouldClickAtCenter(Context context) {
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
