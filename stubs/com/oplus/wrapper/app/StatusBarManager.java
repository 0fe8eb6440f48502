// Stand-in for the platform's wrapper of the status bar manager: passes the call to the system
// status bar manager it wraps.
package com.oplus.wrapper.app;

public class StatusBarManager {
    private final android.app.StatusBarManager statusBarManager;

    public StatusBarManager(android.app.StatusBarManager statusBarManager) {
        this.statusBarManager = statusBarManager;
    }

    public void expandNotificationsPanel() {
        if (statusBarManager != null) {
            statusBarManager.expandNotificationsPanel();
        }
    }
}
