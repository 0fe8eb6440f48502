/*
 * Publishes named integer values as public static int fields of an abstract class, read by class
 * name. They are not final, so Java does not inline them into callers at compile time: each read
 * fetches the current value, and any code can reassign one.
 */
package coloros.seldalin;

public abstract class SeldaLinColorRes {
	/**
	 * Values do not follow declaration order; color_air_view_toast_button (2131099833) comes after
	 * toast_content (2131099834), so a new value cannot be inferred from its neighbours.
	 */
	public static int color_air_view_cancel_text = 2131099824;
	public static int color_air_view_guidance_button = 2131099825;
	public static int color_air_view_panel_guide_background = 2131099827;
	public static int color_air_view_text = 2131099829;
	public static int color_air_view_toast_background = 2131099832;
	public static int color_air_view_toast_content = 2131099834;
	public static int color_air_view_toast_button = 2131099833;
	public static int color_air_view_red_dot = 2131099828;
	public static int color_air_view_masking = 2131099826;
	public static int text_black_alpha_55 = 2131101815;
	public static int color_air_view_text_title_night = 2131099831;
	public static int color_air_view_text_content_night = 2131099830;
	public static int text_color_alpha_85 = 2131101817;
	public static int air_view_top_tips_background_color = 2131099800;
	public static int air_view_top_tips_high_link = 2131099801;
	public static int air_view_top_tips_icon_color = 2131099802;
	public static int coloros_air_view_version_text_color_enabled = 2131099839;
	public static int coloros_air_view_version_text_color_disabled = 2131099838;
	public static int air_view_game_update_progress_color = 2131099798;
	public static int air_view_game_update_text_color = 2131099799;
}
