/*
 * Holds dimension resource ids, as mutable static ints, for the fast-scroll bar's thickness,
 * margin and minimum range and for the item touch helper's drag-scroll and swipe-velocity limits.
 */
package app.recyclerview.res;

public abstract class DimenIds {
    public static int fastscroll_default_thickness  = 2131166527;
    public static int fastscroll_margin  = 2131166528;
    public static int fastscroll_minimum_range  = 2131166529;
    public static int item_touch_helper_max_drag_scroll_per_frame  = 2131166548;
    public static int item_touch_helper_swipe_escape_max_velocity  = 2131166549;
    public static int item_touch_helper_swipe_escape_velocity  = 2131166550;
}
