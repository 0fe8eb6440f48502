/*
 * Holds two spacing mode constants, a tag and an initially empty raw map of spacings, with an
 * empty Companion exposed as a static instance.
 */
package window.spacing;

import java.util.HashMap;
import java.util.Map;

public final class WindowSpacingControl {

    public static final Companion companion = new Companion();

    // 间距模式取值
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    public final String tag = "WindowSpacingControlHelper";

    public Map spacings = new HashMap();

    public static final class Companion{
        public Companion(){}
    }
}
