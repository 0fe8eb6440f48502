/*
 * Named int constants grouped as view ids, read by field name. The fields are static and not
 * final, so each read gets the current value and any code can reassign them.
 */
package tormeza.view;

public abstract class IdRes {
    public static int bg_img = 2131296379;
    public static int fab_button_title = 2131296541;
    public static int floating_button_main = 2131296559;
    public static int floating_circle = 2131296560;
    public static int img = 2131296597;
    public static int img_bg = 2131296598;
    public static int img_big_ball = 2131296599;
    public static int max_value = 2131296678;
    public static int min_value = 2131296688;
    public static int seekbar = 2131296876;
    public static int title = 2131296993;
    public static int transparency_title = 2131297010;
    public static int tv_option = 2131297014;
    public static int tv_title = 2131297018;
}
