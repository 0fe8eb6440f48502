// Stand-in for the platform's compat helper of the status bar: collapsing the panels of the given
// status bar manager and expanding the notification panel of the system status bar.
package com.oplus.compat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.app.StatusBarManager;

public final class StatusBarManagerCompat {
    private StatusBarManagerCompat() {
    }

    public static void collapsePanels(StatusBarManager statusBarManager) {
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    public static void expandNotificationsPanel() {
        Application app = ActivityThread.currentApplication();
        StatusBarManager statusBarManager = app != null ? app.getSystemService(StatusBarManager.class) : null;
        if (statusBarManager != null) {
            statusBarManager.expandNotificationsPanel();
        }
    }
}
