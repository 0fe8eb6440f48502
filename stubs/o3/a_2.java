// Stand-in for the COUI UI library's context helper (obfuscated name kept): the colour that a
// theme attribute holds, 0 where the theme has none.
package o3;

import android.content.Context;
import android.content.res.TypedArray;

public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
