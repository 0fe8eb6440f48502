/*
 * Maps RecyclerView styleable attributes to slots in one id array: each RecyclerView_* constant is
 * the index of its attribute in the RecyclerView array, so it selects the matching value from
 * attributes read with that array.
 */
package app.recyclerview.res;

public abstract class RecyclerViewStyleable {
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    /**
     * Kept in ascending order, with entries 3 to 11 equal to the AttrIds values; reordering it
     * means renumbering every index constant above.
     */
    public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969947, 2130970326, 2130970401, 2130970418};
}
