// Stand-in for the platform UI library's theme attribute ids (coui* colours). They point at attrs
// declared by this app; a theme that sets none of them makes callers fall back to their defaults.
package theme;

import com.coloros.tormeza.R;

public final class ThemeAttr {
    public static final int couiColorSecondNeutral = R.attr.couiColorSecondNeutral;
    public static final int couiColorDisabledNeutral = R.attr.couiColorDisabledNeutral;
    public static final int couiColorLabelPrimary = R.attr.couiColorLabelPrimary;
    public static final int couiColorLabelTertiary = R.attr.couiColorLabelTertiary;

    private ThemeAttr() {
    }
}
