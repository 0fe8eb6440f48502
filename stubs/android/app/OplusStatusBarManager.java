// Stand-in for the platform's status bar manager extension: collapses the panels through the
// system status bar and keeps the last one-handed mode request (mode and caller).
package android.app;

public class OplusStatusBarManager {
    private static volatile int sOneHandedMode;
    private static volatile String sOneHandedCaller;

    public void collapsePanels() {
        Application app = ActivityThread.currentApplication();
        StatusBarManager statusBarManager = app != null ? app.getSystemService(StatusBarManager.class) : null;
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    public void controlOneHandedMode(int mode, String packageName) {
        sOneHandedMode = mode;
        sOneHandedCaller = packageName;
    }
}
