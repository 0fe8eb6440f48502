// Stand-in for the platform compat SDK's user helper: f() is the calling user's id, field f the
// system user's id.
package u6;

public class c_2 {
    public static final int f = android.os.UserHandle.USER_SYSTEM;

    public static int f() {
        return android.os.UserHandle.myUserId();
    }
}
