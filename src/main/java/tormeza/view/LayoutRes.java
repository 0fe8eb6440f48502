/*
 * Named int constants grouped as layouts, held in static non-final fields whose reads are not
 * inlined at compile time.
 */
package tormeza.view;

public abstract class LayoutRes {
    public static int fab_button = 2131493039;
    public static int fab_button_preference = 2131493040;
    public static int fab_option = 2131493041;
    public static int layout_ball = 2131493045;
    public static int preference_widget_mark_used = 2131493123;
    public static int transparency_layout = 2131493133;
}
