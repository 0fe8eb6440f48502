/*
 * Static lookup tables keyed by shortcut id strings: the selectable ids, the button names,
 * gesture-to-shortcut and button-to-shortcut assignments, and per-id title strings, menu icons and
 * setting icons. An id added to SHORTCUT_IDS needs entries in the title and icon maps, or lookups
 * for it return null. Each map is filled once in a static block, which must stay after its field
 * declaration.
 */
package app.shortcut2;

import android.util.ArrayMap;

import com.coloros.common.R;

import java.util.Map;

import tormeza.view.DrawableRes;

public abstract class ShortcutConfig {

    /**
     * 各快捷操作项的Id。
     */
    public static final String[] SHORTCUT_IDS = {
            "shortcut_back",
            "shortcut_home",
            "shortcut_multi_task",
            "shortcut_notify_center",
            "shortcut_lock_screen",
            "shortcut_one_hand_mode",
            "shortcut_voice_assist",
            "shortcut_screenshot",
            "shortcut_none"
    };

    /**
     * 空的Id列表
     */
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * 只有空操作的Id列表
     */
    public static final String[] NONE_ONLY = new String[]{ "shortcut_none" };

    /**
     * 所有可设置的按键名称。
     */
    public static final String[] CLICK_BUTTONS = {
            "click_button1",
            "click_button2",
            "click_button3",
            "click_button4",
            "click_button5"
    };

    /**
     * 手势和快捷项对应关系。
     */
    public static final Map<String, String> GESTURE_TO_SHORTCUT = new ArrayMap<>();

    static {
        // Each of the three gestures maps to an id from SHORTCUT_IDS; a gesture not listed here
        // gets null from get.
        GESTURE_TO_SHORTCUT.put("single_click", "shortcut_back");
        GESTURE_TO_SHORTCUT.put("double_click", "shortcut_multi_task");
        GESTURE_TO_SHORTCUT.put("long_press", "shortcut_home");
    }

    /**
     * 按键和快捷项对应关系。
     */
    public static final Map<String, String> BUTTON_TO_SHORTCUT = new ArrayMap<>();

    static {
        // All five CLICK_BUTTONS names have an entry, each to a different shortcut id.
        BUTTON_TO_SHORTCUT.put("click_button1", "shortcut_back");
        BUTTON_TO_SHORTCUT.put("click_button2", "shortcut_screenshot");
        BUTTON_TO_SHORTCUT.put("click_button3", "shortcut_multi_task");
        BUTTON_TO_SHORTCUT.put("click_button4", "shortcut_lock_screen");
        BUTTON_TO_SHORTCUT.put("click_button5", "shortcut_home");
    }

    /**
     * 快捷项和标题对应关系。
     */
    public static final Map SHORTCUT_TITLE_RES = new ArrayMap();

    static {
        // Values are string resource ids boxed as Integer; the map is raw, so get returns Object
        // and callers cast it.
        SHORTCUT_TITLE_RES.put("shortcut_back", R.string.floating_shortcut_back);
        SHORTCUT_TITLE_RES.put("shortcut_home", R.string.floating_shortcut_home);
        SHORTCUT_TITLE_RES.put("shortcut_multi_task", R.string.floating_shortcut_multi_task);
        // shortcut_control_center has a title but is not in SHORTCUT_IDS and has no menu or
        // setting icon, so icon lookups for it return null.
        SHORTCUT_TITLE_RES.put("shortcut_control_center", R.string.floating_shortcut_control_center);
        SHORTCUT_TITLE_RES.put("shortcut_notify_center", R.string.floating_shortcut_notify_center);
        SHORTCUT_TITLE_RES.put("shortcut_lock_screen", R.string.floating_shortcut_lock_screen);
        SHORTCUT_TITLE_RES.put("shortcut_one_hand_mode", R.string.floating_shortcut_one_hand_mode);
        SHORTCUT_TITLE_RES.put("shortcut_voice_assist", R.string.floating_shortcut_voice_bu);
        SHORTCUT_TITLE_RES.put("shortcut_screenshot", R.string.floating_shortcut_screenshot);
        SHORTCUT_TITLE_RES.put("shortcut_none", R.string.floating_shortcut_none);
    }

    /**
     * 快捷项和菜单图标对应关系。
     */
    public static final Map MENU_ICON_RES = new ArrayMap();

    static {
        // Keys match SHORTCUT_IDS one for one, so every selectable id resolves to a menu icon.
        MENU_ICON_RES.put("shortcut_back", DrawableRes.menu_drawable_back);
        MENU_ICON_RES.put("shortcut_home", DrawableRes.menu_drawable_home);
        MENU_ICON_RES.put("shortcut_multi_task", DrawableRes.menu_drawable_multitask);
        MENU_ICON_RES.put("shortcut_notify_center", DrawableRes.menu_drawable_notification_center);
        MENU_ICON_RES.put("shortcut_lock_screen", DrawableRes.menu_drawable_lock_screen);
        MENU_ICON_RES.put("shortcut_one_hand_mode", DrawableRes.menu_drawable_onehand);
        MENU_ICON_RES.put("shortcut_voice_assist", DrawableRes.menu_drawable_record);
        MENU_ICON_RES.put("shortcut_screenshot", DrawableRes.menu_drawable_screenshots);
        // shortcut_none maps to -1 in place of a drawable, so a caller must test for -1 before
        // loading the icon.
        MENU_ICON_RES.put("shortcut_none", -1);
    }

    /**
     * 快捷项和设置图标对应关系。
     */
    public static final Map SETTING_ICON_RES = new ArrayMap();

    static {
        // Same keys as MENU_ICON_RES, with the setting_drawable variant for each id.
        SETTING_ICON_RES.put("shortcut_back", DrawableRes.setting_drawable_back);
        SETTING_ICON_RES.put("shortcut_home", DrawableRes.setting_drawable_home);
        SETTING_ICON_RES.put("shortcut_multi_task", DrawableRes.setting_drawable_multitask);
        SETTING_ICON_RES.put("shortcut_notify_center", DrawableRes.setting_drawable_notification_center);
        SETTING_ICON_RES.put("shortcut_lock_screen", DrawableRes.setting_drawable_lock_screen);
        SETTING_ICON_RES.put("shortcut_one_hand_mode", DrawableRes.setting_drawable_onehand);
        SETTING_ICON_RES.put("shortcut_voice_assist", DrawableRes.setting_drawable_record);
        SETTING_ICON_RES.put("shortcut_screenshot", DrawableRes.setting_drawable_screenshots);
        SETTING_ICON_RES.put("shortcut_none", -1);
    }

    /**
     * Starts empty; nothing in this class adds entries.
     */
    public static final Map SHORTCUT_EXTRA_MAP = new ArrayMap();

}
