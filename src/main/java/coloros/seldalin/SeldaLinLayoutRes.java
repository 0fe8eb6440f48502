/*
 * Publishes named integer values as non-final public static fields of an abstract class, read by
 * class name.
 */
package coloros.seldalin;

public abstract class SeldaLinLayoutRes {
	public static int coloros_air_view_settings_animation_view = 2131492895;
	public static int oplus_air_view_description_preference = 2131493108;
	public static int coloros_air_view_support_app_widget = 2131492896;
	public static int seldalin_setting_top_tips = 2131492892;
	public static int coloros_air_view_check_update_widget = 2131492894;
}
