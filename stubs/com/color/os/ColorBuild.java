// Stand-in for the platform's older OS-build info: the OS version code, read from the system
// property the platform keeps it in (0 when unset).
package com.color.os;

import android.os.SystemProperties;

public class ColorBuild {
    public static int getColorOSVERSION() {
        return SystemProperties.getInt("ro.build.version.coloros.code", 0);
    }
}
