/*
 * Holds named int constants grouped as dimensions. The class is abstract and holds only static
 * fields, so callers read them by name without creating an instance. Because the fields are not
 * final, each read fetches the current value instead of a copy inlined at compile time, and any
 * code can reassign them.
 */
package tormeza.view;

public abstract class DimenRes {
    public static int action_button_size = 2131165265;
    public static int action_menu_radius = 2131165266;
    public static int check_box_padding_end = 2131165326;
    public static int coui_seekbar_view_max_width = 2131166250;
    public static int divider_width_change_offset = 2131166511;
    public static int divider_width_start_count_offset = 2131166512;
    public static int fab_button_height = 2131166513;
    public static int fab_button_preference_padding_top = 2131166514;
    /**
     * This constant and the one above share a base name, and the os13 entry is a separate value.
     * Choosing between the two is left to the code that reads them.
     */
    public static int fab_button_preference_padding_top_os13 = 2131166515;
    public static int fab_button_scenes_bottom_padding = 2131166516;
    public static int fab_button_scenes_height = 2131166517;
    public static int fab_button_scenes_left_padding = 2131166518;
    /**
     * Like the padding_top pair above, the left padding has a plain entry and an os13 entry with
     * its own value.
     */
    public static int fab_button_scenes_left_padding_os13 = 2131166519;
    public static int fab_button_scenes_top_padding = 2131166520;
    public static int fab_button_title_font_size = 2131166521;
    public static int fab_button_title_width = 2131166522;
    public static int fab_button_width = 2131166523;
    public static int fab_circle_layout_margin_top = 2131166524;
    public static int fab_title_margin_start = 2131166525;
    public static int fab_title_margin_top = 2131166526;
    public static int oppo_list_item_left_margin = 2131167199;
    public static int oppo_list_item_right_margin = 2131167200;
    public static int seek_bar_transparency_margin_top = 2131167263;
    public static int seekbar_horizontal_percentage_text_size = 2131167264;
    public static int seekbar_horizontal_percentage_textview_width = 2131167265;
    public static int soft_keyboard_top_margin_float = 2131167271;
    public static int sub_action_button_content_margin = 2131167273;
    public static int sub_action_button_size = 2131167274;
    /**
     * The start, end and horizontal padding entries are independent constants, so changing one
     * does not change the others.
     */
    public static int transparency_padding_end = 2131167439;
    public static int transparency_padding_horizontal = 2131167440;
    public static int transparency_padding_start = 2131167441;
    public static int transparency_seekbar_padding_bottom = 2131167442;
    public static int transparency_seekbar_padding_progress_textview = 2131167443;
    public static int transparency_seekbar_padding_top = 2131167444;
}
