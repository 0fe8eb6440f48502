// Stand-in for the platform's top-app record: the top activity of a task and where it shows.
package com.oplus.app;

import android.content.ComponentName;

public class OplusAppInfo {
    public ComponentName topActivity;
    public int windowingMode;
    public int displayId;
    public int taskId;

    @Override
    public String toString() {
        return "OplusAppInfo{topActivity=" + topActivity + ", windowingMode=" + windowingMode
                + ", displayId=" + displayId + ", taskId=" + taskId + "}";
    }
}
