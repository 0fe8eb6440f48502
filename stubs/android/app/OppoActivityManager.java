// Stand-in for the older platform's activity manager extension: answers from the tasks that the
// system's activity manager reports.
package android.app;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class OppoActivityManager {

    public static List<ActivityManager.RunningTaskInfo> getFilteredTasks(int maxNum, int ignoreWindowingMode,
            int ignoreActivityType) throws RemoteException {
        Application app = ActivityThread.currentApplication();
        ActivityManager am = app == null ? null : (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? new ArrayList<>() : am.getRunningTasks(maxNum);
    }
}
