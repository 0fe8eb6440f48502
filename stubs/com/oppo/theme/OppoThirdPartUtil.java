// Stand-in for the older platform's theme helper: whether the default theme is applied.
package com.oppo.theme;

import android.os.SystemProperties;

public final class OppoThirdPartUtil {
    private OppoThirdPartUtil() {
    }

    public static boolean getDefaultTheme() {
        return SystemProperties.get("persist.sys.oppo.theme_uuid", "-1").equals("-1");
    }
}
