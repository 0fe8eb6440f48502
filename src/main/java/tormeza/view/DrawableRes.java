/*
 * Holds named int constants grouped as drawables in an abstract class with only static, non-final
 * fields. Each read gets the current value instead of a copy inlined at compile time.
 */
package tormeza.view;

public abstract class DrawableRes {
    public static int ball_icon = 2131231275;
    public static int ball_icon_inside = 2131231276;
    public static int ball_icon_outside = 2131231277;
    public static int button_sub_action_selector = 2131231286;
    public static int coui_preference_bg_selector = 2131231609;
    public static int tormeza_menu_parent_close_disabled = 2131231690;
    /**
     * The menu_drawable group and the setting_drawable group below list the same eight suffixes in
     * the same order: back, home, lock_screen, multitask, notification_center, onehand, record and
     * screenshots.
     */
    public static int menu_drawable_back = 2131231741;
    public static int menu_drawable_home = 2131231742;
    public static int menu_drawable_lock_screen = 2131231743;
    public static int menu_drawable_multitask = 2131231744;
    public static int menu_drawable_notification_center = 2131231745;
    public static int menu_drawable_onehand = 2131231746;
    public static int menu_drawable_record = 2131231747;
    public static int menu_drawable_screenshots = 2131231748;
    public static int menu_icon_back = 2131231749;
    public static int menu_icon_backgroud = 2131231750;
    public static int setting_drawable_back = 2131231807;
    public static int setting_drawable_home = 2131231808;
    public static int setting_drawable_lock_screen = 2131231809;
    public static int setting_drawable_multitask = 2131231810;
    public static int setting_drawable_notification_center = 2131231811;
    public static int setting_drawable_onehand = 2131231812;
    public static int setting_drawable_record = 2131231813;
    public static int setting_drawable_screenshots = 2131231814;
    public static int settings_icon_background = 2131231815;
    public static int settings_sub_button_selector = 2131231817;
    public static int shortcut_floating = 2131231819;
}
