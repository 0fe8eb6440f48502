// Stand-in for the COUI UI library's OS version helper (obfuscated name kept): the ROM's version
// code, read from the system property that the ROM sets.
package t4;

import android.os.SystemProperties;

public final class b_2 {
    private b_2() {
    }

    public static int c() {
        return SystemProperties.getInt("ro.build.version.oplusrom.code", 34);
    }
}
