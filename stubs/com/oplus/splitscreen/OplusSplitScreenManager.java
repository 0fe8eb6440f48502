// Stand-in for the platform's split-screen manager: the split-screen state that the window
// manager reports (here the platform's multi-window flag, which a device or test sets).
// Registering and unregistering split-screen observers only reports success.
package com.oplus.splitscreen;

import android.os.SystemProperties;

import com.oplus.app.OplusSplitScreenObserver;

public final class OplusSplitScreenManager {
    private static final OplusSplitScreenManager INSTANCE = new OplusSplitScreenManager();

    private OplusSplitScreenManager() {
    }

    public boolean registerSplitScreenObserver(OplusSplitScreenObserver observer) {
        return true;
    }

    public boolean unregisterSplitScreenObserver(OplusSplitScreenObserver observer) {
        return true;
    }

    public static OplusSplitScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSplitScreenMode() {
        return SystemProperties.getBoolean("sys.oplus.splitscreen.active", false);
    }
}
