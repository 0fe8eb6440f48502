/*
 * Holds named int constants grouped as colors in one abstract class with only static members. The
 * fields are not final, so each read fetches the current value instead of a copy inlined at
 * compile time, and any code can reassign them.
 */
package tormeza.view;

public abstract class ColorRes {
    public static int fab_button_title_disable_color = 2131101087;
    public static int fab_button_title_enable_color = 2131101088;
    public static int tormeza_float_menu_bg_pressed_tint_color = 2131101089;
    public static int tormeza_float_menu_bg_tint_color = 2131101090;
    public static int tormeza_float_menu_icon_tint_color = 2131101091;
    public static int tormeza_setting_menu_icon_tint_color = 2131101092;
    public static int tormeza_setting_seekbar_title_disable_color = 2131101094;
    public static int tormeza_setting_seekbar_title_enable_color = 2131101095;
    public static int transparency_tile_disable_color = 2131101824;
    public static int transparency_tile_enable_color = 2131101825;
}
