/*
 * Publishes named integer values as public static int fields of an abstract class, read by class
 * name. The fields are not final, so Java does not inline them at compile time; every read sees
 * the current value, and any code can reassign one. No two fields share a value.
 */
package coloros.seldalin;

public abstract class SeldaLinDrawableRes {
	public static int coloros_air_view_bg = 2131231291;
	public static int coloros_air_view_night_bg = 2131231302;
	public static int coloros_air_view_sticking_bg = 2131231306;
	public static int coloros_air_view_content_bg = 2131231292;
	public static int coloros_air_view_night_content_bg = 2131231303;
	public static int coloros_air_view_sticking_content_bg = 2131231307;
	public static int coloros_av_toast_bg = 2131231464;
	public static int ic_world_time = 2131231719;
	public static int coloros_air_view_amap_icon = 2131231289;
	public static int coloros_air_view_didi_icon = 2131231295;
	public static int coloros_air_view_eleme_icon = 2131231296;
	public static int coloros_air_view_pdd_icon = 2131231304;
	public static int coloros_air_view_pubg_icon = 2131231305;
	public static int coloros_air_view_honor_icon = 2131231301;
	public static int air_view_lol_icon = 2131231272;
	/**
	 * air_view_cod_icon, declared sixteenth, holds the smallest value in the class, 2131231269, so
	 * values cannot be inferred from declaration order.
	 */
	public static int air_view_cod_icon = 2131231269;
	public static int air_view_kihan_icon = 2131231271;
	public static int coloros_air_view_baidu_icon = 2131231290;
	public static int air_view_game_update_bg = 2131231270;
	public static int ic_game_update_paused = 2131231700;
	public static int ic_game_update_tag = 2131231701;
	public static int coloros_av_guidance_tips_icon = 2131231463;
	public static int coloros_av_guidance_tips_above_background = 2131231461;
	public static int coloros_av_guidance_tips_below_background = 2131231462;
	public static int coloros_air_view_guidance_upper_left_bg = 2131231299;
	public static int coloros_air_view_guidance_below_left_bg = 2131231297;
	public static int coloros_air_view_guidance_upper_right_bg = 2131231300;
	public static int coloros_air_view_guidance_below_right_bg = 2131231298;
	public static int shape_top_tips = 2131231818;
	public static int coloros_air_view_delete_default = 2131231293;
	public static int coloros_air_view_delete_red = 2131231294;
	public static int oplus_air_view_qq_speed = 2131231802;
}
