package app.seldalin.helper

import com.oplus.wrapper.app.ITaskStackListener
import com.oplus.wrapper.window.TaskSnapshot

/**
 * A task stack listener that ignores every callback. Subclasses override the ones they need.
 */
open class TaskStackListenerAdapter : ITaskStackListener() {
    override fun onTaskSnapshotChanged(taskId: Int, snapshot: TaskSnapshot?) {}
}
