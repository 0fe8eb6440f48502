/*
 * Holds fixed lookup tables that the static initializer fills once: a map from ten shortcut keys
 * to the integer codes 1 to 10, a list of three gesture names and a list of five button names.
 * Callers turn a key into its code with getShortcutCode, check a name against one of the two lists
 * with isValidName, and pass a key and a log map to reportCommonEvent, which writes a debug line
 * and then forwards both to NearMeStatistics.onCommon.
 */
package sydanor;

import android.content.Context;

import com.oppo.statistics.NearMeStatistics;

import tormeza.FloatLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class FloatShortcuts {
    public static final HashMap shortcutCodes = new HashMap<String, Integer>();
    public static final ArrayList gestureNames;
    public static final ArrayList buttonNames;

    static {
        shortcutCodes.put("shortcut_back", 1);
        shortcutCodes.put("shortcut_home", 2);
        shortcutCodes.put("shortcut_multi_task", 3);
        shortcutCodes.put("shortcut_control_center", 4);
        shortcutCodes.put("shortcut_notify_center", 5);
        shortcutCodes.put("shortcut_lock_screen", 6);
        shortcutCodes.put("shortcut_one_hand_mode", 7);
        shortcutCodes.put("shortcut_voice_assist", 8);
        shortcutCodes.put("shortcut_screenshot", 9);
        shortcutCodes.put("shortcut_none", 10);
        ArrayList arrayList = new ArrayList();
        gestureNames = arrayList;
        arrayList.add("single_click");
        gestureNames.add("double_click");
        gestureNames.add("long_press");
        ArrayList arrayList2 = new ArrayList();
        buttonNames = arrayList2;
        arrayList2.add("click_button1");
        buttonNames.add("click_button2");
        buttonNames.add("click_button3");
        buttonNames.add("click_button4");
        buttonNames.add("click_button5");
    }

    /**
     * Returns null for any key outside the ten entries, so callers must check the result before
     * unboxing it to int.
     */
    public static Integer getShortcutCode(String key) {
        return (Integer) shortcutCodes.get(key);
    }

    /**
     * Only type 1 selects the gesture list. Every other value, including 0 or a negative number,
     * checks the button list, so isValidName(2, "long_press") returns false.
     */
    public static boolean isValidName(int type, String name) {
        if (type == 1) {
            return gestureNames.contains(name);
        }
        return buttonNames.contains(name);
    }

    public static void reportCommonEvent(Context context, String key, Map logMap) {
        FloatLogger.debug("FloatStatistics", "Float Statistics onCommon! logMap " + logMap);
        // The fixed second argument is the same on every call. The context, key and map are passed
        // through unchanged.
        NearMeStatistics.onCommon(context, "2014401", key, logMap);
    }
}
