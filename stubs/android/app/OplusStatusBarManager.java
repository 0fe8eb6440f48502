// Stand-in for the platform's status bar manager extension: collapses the panels through the
// system status bar; a one-handed mode request does nothing here.
package android.app;

public class OplusStatusBarManager {
    public void collapsePanels() {
        Application app = ActivityThread.currentApplication();
        StatusBarManager statusBarManager = app != null ? app.getSystemService(StatusBarManager.class) : null;
        if (statusBarManager != null) {
            statusBarManager.collapsePanels();
        }
    }

    public void controlOneHandedMode(int mode, String packageName) {
    }
}
