// Stand-in for the platform's theme helper: whether the default theme is applied, read from the
// theme setting that the theme store writes (none written means the default theme).
package com.oplus.theme;

import android.os.SystemProperties;

public final class OplusThirdPartUtil {
    private OplusThirdPartUtil() {
    }

    public static boolean getDefaultTheme() {
        return SystemProperties.get("persist.sys.oplus.theme_uuid", "-1").equals("-1");
    }
}
