/*
 * Declares a four-method callback interface for activity-task events: a generic event with extra
 * data, pin and unpin notices, and task description changes.
 */
package com.oplus.compat.app;

import android.app.ActivityManager;

public interface ActivityTaskCallback {
    void dispatchEvent(int event, Object extra);
    void onActivityUnpinned();
    void onActivityPinned(String packageName, int userId, int taskId, int stackId);
    void onTaskDescriptionChanged(ActivityManager.RunningTaskInfo ti);
}
