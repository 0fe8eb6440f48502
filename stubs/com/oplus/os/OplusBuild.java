// Stand-in for the platform's OS build information: the OS version code and OS SDK version, read
// from system properties (a device sets them; here they default to an OS 15 device).
package com.oplus.os;

import android.os.SystemProperties;

public final class OplusBuild {
    private OplusBuild() {
    }

    public static int getOplusOSVERSION() throws NoSuchMethodException {
        return SystemProperties.getInt("ro.build.version.oplusrom.code", 34);
    }

    public static final class VERSION {
        public static final int SDK_VERSION = SystemProperties.getInt("ro.build.version.oplus.sdk", 34);

        private VERSION() {
        }
    }
}
