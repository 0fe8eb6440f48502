// Stand-in for the platform's split-screen manager: the split-screen state that the window
// manager reports (here the platform's multi-window flag, which a device or test sets), and the
// split-screen observers registered with it.
package com.oplus.splitscreen;

import android.os.SystemProperties;

import com.oplus.app.OplusSplitScreenObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OplusSplitScreenManager {
    private static final OplusSplitScreenManager INSTANCE = new OplusSplitScreenManager();

    private final List<OplusSplitScreenObserver> observers = new CopyOnWriteArrayList<>();

    private OplusSplitScreenManager() {
    }

    public boolean registerSplitScreenObserver(OplusSplitScreenObserver observer) {
        return observer != null && !observers.contains(observer) && observers.add(observer);
    }

    public boolean unregisterSplitScreenObserver(OplusSplitScreenObserver observer) {
        return observers.remove(observer);
    }

    public static OplusSplitScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSplitScreenMode() {
        return SystemProperties.getBoolean("sys.oplus.splitscreen.active", false);
    }
}
