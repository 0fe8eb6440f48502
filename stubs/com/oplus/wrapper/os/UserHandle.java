// Stand-in for the platform wrapper of android.os.UserHandle: the calling user's id and the system
// user's id.
package com.oplus.wrapper.os;

import android.os.Process;

public class UserHandle {
    public static final int USER_SYSTEM = 0;

    public static int myUserId() {
        // uids are laid out per user in ranges of 100000
        return Process.myUid() / 100000;
    }
}
