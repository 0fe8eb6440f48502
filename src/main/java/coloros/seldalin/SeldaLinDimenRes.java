/*
 * Publishes named integer values as public static int fields of an abstract class, read by class
 * name rather than through an instance. The fields are not final, so Java does not inline them
 * into callers at compile time; each read fetches the field's current value, and any code may
 * reassign one. No two fields here share a value, so each value maps back to one name.
 */
package coloros.seldalin;

public abstract class SeldaLinDimenRes {
	/**
	 * Values in this block do not rise with declaration order: color_air_view_icon_width is
	 * 2131165364 while the next field, icon_height, is 2131165361, so a new entry's value cannot
	 * be derived from the one above it.
	 */
	public static int color_air_dialog_drag_view_top_padding = 2131165336;
	public static int color_air_view_icon_margin = 2131165362;
	public static int color_air_view_icon_width = 2131165364;
	public static int color_air_view_icon_height = 2131165361;
	public static int color_air_view_default_width = 2131165351;
	public static int color_air_view_default_y = 2131165352;
	public static int color_air_view_red_dot_diameter = 2131165372;
	public static int color_air_view_screen_default_width = 2131165373;
	public static int color_air_view_title_height = 2131165380;
	public static int color_air_view_icon_rounded_corners_radius = 2131165363;
	public static int color_air_view_tips_margin_start = 2131165379;
	public static int color_air_view_tips_height = 2131165378;
	public static int color_air_view_margin = 2131165367;
	public static int color_air_view_default_density = 2131165350;
	public static int color_air_view_content_container_marginTop = 2131165346;
	public static int color_air_view_content_container_padding = 2131165347;
	public static int color_air_view_content_max_width = 2131165349;
	public static int color_air_view_content_container_default_width = 2131165345;
	public static int color_air_view_check_update_max_text_width = 2131165342;
	public static int color_air_view_container_height1 = 2131165343;
	public static int color_air_view_container_height2 = 2131165344;
	public static int color_air_view_content_marginEnd = 2131165348;
	public static int color_air_view_invalid_horizontal_area = 2131165365;
	public static int color_air_view_guidance_width = 2131165356;
	public static int color_air_view_guidance_height = 2131165354;
	public static int color_air_view_guidance_content_width = 2131165353;
	public static int color_air_view_guidance_marginToParent = 2131165355;
	public static int color_air_view_pubg_width = 2131165371;
	public static int color_air_view_pubg_height = 2131165368;
	public static int color_air_view_pubg_toRightOfCenter = 2131165370;
	public static int color_air_view_pubg_toBottomOfTop = 2131165369;
	public static int color_air_view_honor_width = 2131165360;
	public static int color_air_view_honor_height = 2131165358;
	public static int color_air_view_honor_toBottomOfTop = 2131165359;
	public static int color_air_view_long_click_tips_margin_bottom = 2131165366;
	public static int color_air_view_slide_tips_margin_bottom = 2131165377;
	public static int color_air_view_width_height = 2131165385;
	public static int color_air_red_delete_view_width = 2131165340;
	public static int color_air_delete_view_centerPointToParentBottom = 2131165334;
	public static int color_air_delete_view_width = 2131165335;
	public static int color_air_snack_bar_wrapper_bottom_margin = 2131165341;
	public static int color_air_delete_line_view_width = 2131165332;
	public static int color_air_delete_line_width = 2131165333;
	public static int color_air_guide_panel_main_text_height = 2131165338;
	public static int color_air_guide_panel_main_top_margin = 2131165339;
	public static int color_air_guide_panel_main_bottom_margin = 2131165337;
	public static int color_air_view_height = 2131165357;
	public static int color_air_view_toast_bg_corners = 2131165381;
	public static int color_air_view_toast_bg_margin = 2131165382;
	public static int color_air_view_toast_bg_padding = 2131165383;
	public static int color_air_view_toast_y_offset = 2131165384;
	/**
	 * From here the names drop the color_air prefix and most values move to a higher span,
	 * 2131166507 to 2131167446. The exceptions are button_margin_top (2131165317) and
	 * app_icon_size_in_list (2131165303), which fall back into the lower span.
	 */
	public static int setting_to_status_margin_top = 2131167267;
	public static int title_margin_top = 2131167393;
	public static int text_margin_dis = 2131167387;
	public static int button_margin_top = 2131165317;
	public static int version_title_margin_top = 2131167446;
	public static int search_height_range_min_height = 2131167259;
	public static int home_list_padding_bottom = 2131166544;
	public static int progress_text_size_largest = 2131167226;
	public static int large_button_width = 2131166551;
	public static int version_dialog_padding_start = 2131167445;
	public static int text_size_fourteen_sp = 2131167392;
	public static int dimen_14dp = 2131166507;
	public static int app_icon_size_in_list = 2131165303;
	public static int indicator_bottom_margin = 2131166546;
	/**
	 * These air_view_ names hold 2131165267 to 2131165278, just below the color_air_ block above,
	 * whose lowest value is 2131165332. The order is mixed here too: the last game field,
	 * air_view_game_max_width, holds 2131165271.
	 */
	public static int air_view_game_height = 2131165268;
	public static int air_view_game_icon_size = 2131165269;
	public static int air_view_game_update_size = 2131165275;
	public static int air_view_game_status_text_size = 2131165273;
	public static int air_view_game_percent_text_size = 2131165272;
	public static int air_view_game_invalid_horizontal = 2131165270;
	public static int air_view_game_top_gap = 2131165274;
	public static int air_view_game_bottom_gap = 2131165267;
	public static int air_view_game_max_width = 2131165271;
	public static int air_view_tips_layout_margin_horizontal = 2131165276;
	public static int air_view_top_tip_text_margin_start = 2131165278;
	public static int air_view_top_tip_text_margin_end = 2131165277;
	/**
	 * The settings fields sit at 2131165374 to 2131165376, inside the color_air_ span.
	 * color_multi_air_view_gap, at 2131165477, lies past the rest of that span, which otherwise
	 * ends at 2131165385.
	 */
	public static int color_air_view_settings_view_pager_margin_top = 2131165376;
	public static int color_air_view_settings_dot_spacing = 2131165374;
	public static int color_air_view_settings_dot_stroke_width = 2131165375;
	public static int color_multi_air_view_gap = 2131165477;
}
