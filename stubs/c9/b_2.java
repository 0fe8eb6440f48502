// Stand-in for the COUI UI library's attributes (obfuscated name kept): the theme colour
// attributes that the settings screens read, declared in the app's attrs.
package c9;

public final class b_2 {
    public static final int couiColorBackground = com.coloros.tormeza.R.attr.couiColorBackground;
    public static final int couiColorBackgroundWithCard = com.coloros.tormeza.R.attr.couiColorBackgroundWithCard;

    private b_2() {
    }
}
