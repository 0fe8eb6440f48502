// Stand-in for the platform wrapper of android.os.UserHandle: the calling user's id and the system
// user's id.
package com.oplus.wrapper.os;

public class UserHandle {
    public static final int USER_SYSTEM = android.os.UserHandle.USER_SYSTEM;

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
