// Stand-in for the platform's activity manager extension: answers from the tasks and processes
// that the system's activity manager reports.
package android.app;

import android.content.Context;
import android.os.RemoteException;
import android.view.Display;

import com.oplus.app.OplusAppInfo;

import java.util.ArrayList;
import java.util.List;

public class OplusActivityManager {
    private static final int WINDOWING_MODE_FULLSCREEN = 1;

    private static ActivityManager activityManager() {
        Application app = ActivityThread.currentApplication();
        return app == null ? null : (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static List<ActivityManager.RunningTaskInfo> runningTasks(int maxNum) {
        ActivityManager am = activityManager();
        return am == null ? new ArrayList<>() : am.getRunningTasks(maxNum);
    }

    public static List<ActivityManager.RunningTaskInfo> getFilteredTasks(int maxNum, boolean filterOnlyVisibleRecents)
            throws RemoteException {
        return runningTasks(maxNum);
    }

    /** The top task's app, on the default display. */
    public List<OplusAppInfo> getAllTopAppInfos() throws RemoteException {
        List<OplusAppInfo> infos = new ArrayList<>();
        List<ActivityManager.RunningTaskInfo> tasks = runningTasks(1);
        if (!tasks.isEmpty() && tasks.get(0).topActivity != null) {
            OplusAppInfo info = new OplusAppInfo();
            info.topActivity = tasks.get(0).topActivity;
            info.taskId = tasks.get(0).taskId;
            info.windowingMode = WINDOWING_MODE_FULLSCREEN;
            info.displayId = Display.DEFAULT_DISPLAY;
            infos.add(info);
        }
        return infos;
    }

    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() throws RemoteException {
        ActivityManager am = activityManager();
        return am == null ? null : am.getRunningAppProcesses();
    }

    /** The packages of the activities in task taskId, or null when no such task runs. */
    public List<String> getTaskPkgList(int taskId) throws RemoteException {
        for (ActivityManager.RunningTaskInfo task : runningTasks(Integer.MAX_VALUE)) {
            if (task.taskId == taskId) {
                List<String> pkgs = new ArrayList<>();
                if (task.baseActivity != null) {
                    pkgs.add(task.baseActivity.getPackageName());
                }
                if (task.topActivity != null && !pkgs.contains(task.topActivity.getPackageName())) {
                    pkgs.add(task.topActivity.getPackageName());
                }
                return pkgs;
            }
        }
        return null;
    }
}
