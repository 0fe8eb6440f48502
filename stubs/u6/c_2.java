// Stand-in for the platform compat SDK's user helper: f() is the calling user's id, field f the
// system user's id.
package u6;

import android.os.Process;

public class c_2 {
    public static final int f = 0;

    public static int f() {
        // uids are laid out per user in ranges of 100000
        return Process.myUid() / 100000;
    }
}
