// Stand-in for the platform wrapper of the task stack listener: told of task changes.
package com.oplus.wrapper.app;

import com.oplus.wrapper.window.TaskSnapshot;

public abstract class ITaskStackListener {
    public abstract void onTaskSnapshotChanged(int taskId, TaskSnapshot snapshot);
}
