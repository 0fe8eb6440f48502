/*
 * Holds RecyclerView attribute resource ids as mutable static ints; every value except
 * recyclerViewStyle also appears in RecyclerViewStyleable.RecyclerView, so changing one here means
 * changing the matching array entry too.
 */
package app.recyclerview.res;

public abstract class AttrIds {
    public static int fastScrollEnabled  = 2130969729;
    public static int fastScrollHorizontalThumbDrawable  = 2130969730;
    public static int fastScrollHorizontalTrackDrawable  = 2130969731;
    public static int fastScrollVerticalThumbDrawable  = 2130969732;
    public static int fastScrollVerticalTrackDrawable  = 2130969733;
    public static int layoutManager  = 2130969947;
    public static int recyclerViewStyle  = 2130970320;
    public static int reverseLayout  = 2130970326;
    public static int spanCount  = 2130970401;
    public static int stackFromEnd  = 2130970418;
}
