// Stand-in for the platform's compat helper of the status bar: a collapses the panels of the given
// status bar manager, b expands the notification panel of the system status bar.
package com.oplus.compat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.app.StatusBarManager;

public final class d_2 {
    private d_2() {
    }

    public static void a(StatusBarManager statusBarManager) {
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    public static void b() {
        Application app = ActivityThread.currentApplication();
        StatusBarManager statusBarManager = app != null ? app.getSystemService(StatusBarManager.class) : null;
        if (statusBarManager != null) {
            statusBarManager.expandNotificationsPanel();
        }
    }
}
