/*
 * Publishes named integer values as non-final public static fields of an abstract class, each read
 * afresh by class name.
 */
package coloros.seldalin;

public abstract class SeldaLinIdRes {
	public static int color_page_indicator = 2131296432;
	public static int color_av_guide_desc = 2131296431;
	public static int color_av_guide_animation = 2131296430;
	public static int tv_button = 2131297012;
	public static int app_button = 2131296360;
	public static int guide_viewpager = 2131296577;
	public static int top_tips_textview = 2131297001;
	public static int air_view_top_tips = 2131296339;
}
