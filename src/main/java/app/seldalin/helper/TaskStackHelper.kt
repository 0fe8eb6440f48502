package app.seldalin.helper

import seldalin.logDebug
import seldalin.logError
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import com.oplus.compat.app.ActivityTaskCallback
import com.oplus.compat.app.IActivityTaskManagerNative
import java.lang.ref.WeakReference

/**
 * Task snapshot listener for systems before S, registered through the compat task callback. Like
 * TaskStackHelper2, it hands each qualifying package in the task its own Bitmap copy through
 * callback.
 */
open class TaskStackHelper {
    companion object {
        private const val TAG: String = "TaskStackHelper"
        private var instance: TaskStackHelper? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(TaskStackHelper::class.java) {
            instance ?: TaskStackHelper().also { instance = it }
        }
    }

    private var callback: TaskStackHelper2.TaskSnapshotCallback? = null
    protected var contextRef: WeakReference<Context>? = null

    private val listener = object : ActivityTaskCallback {
        override fun dispatchEvent(taskId: Int, snapshot: Any?) {
            handleTaskSnapshot(taskId, snapshot)
        }

        override fun onActivityPinned(packageName: String?, userId: Int, taskId: Int, stackId: Int) {}

        override fun onActivityUnpinned() {}

        override fun onTaskDescriptionChanged(ti: ActivityManager.RunningTaskInfo?) {}
    }

    /**
     * The packages of the task's activities, from the running tasks the activity manager reports.
     */
    protected open fun getTaskPkgList(taskId: Int): List<String>? {
        val am = contextRef?.get()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val task = am?.getRunningTasks(Int.MAX_VALUE)?.firstOrNull { it.taskId == taskId } ?: return null
        return listOfNotNull(task.baseActivity?.packageName, task.topActivity?.packageName).distinct()
    }

    private fun invoke(snapshot: Any, name: String): Any? = try {
        snapshot.javaClass.getMethod(name).invoke(snapshot)
    } catch (e: Exception) {
        logError(TAG, "$name function reflect failed->${e.message}")
        null
    }

    private fun handleTaskSnapshot(taskId: Int, snapshot: Any?) {
        logDebug(TAG, "onTaskSnapshotChanged: $taskId")
        if (snapshot == null) {
            logError(TAG, "onTaskSnapshotChanged: snapshot is null")
            return
        }
        val hardwareBuffer = invoke(snapshot, "getHardwareBuffer") as? HardwareBuffer
        val colorSpace = invoke(snapshot, "getColorSpace") as? ColorSpace
        val source = if (hardwareBuffer != null && colorSpace != null) {
            Bitmap.wrapHardwareBuffer(hardwareBuffer, colorSpace)
        } else {
            null
        }
        val taskPkgList = try {
            getTaskPkgList(taskId)
        } catch (e: Exception) {
            logError(TAG, "failed to getTaskPkgList: ${e.message}")
            null
        }
        if (source == null || taskPkgList == null) {
            logError(TAG, "onTaskSnapshotChanged: origin bitmap is null or TaskPkgList is null")
        } else {
            val context = contextRef?.get()
            if (context != null) {
                deliverSnapshotCopies(TAG, source, taskPkgList, { context }, callback)
            }
        }
        if (source != null && !source.isRecycled) {
            source.recycle()
        }
        hardwareBuffer?.close()
    }

    fun registerListener(context: Context) {
        logDebug(TAG, "registerListener")
        contextRef = WeakReference(context)
        try {
            IActivityTaskManagerNative.registerTaskStackListener(listener)
        } catch (e: Exception) {
            logError(TAG, "Failed to call registerListener :${e.message}")
        }
    }

    fun unregisterListener() {
        logDebug(TAG, "unregisterListener")
        try {
            IActivityTaskManagerNative.unregisterTaskStackListener(listener)
        } catch (e: Exception) {
            logError(TAG, "Failed to call unregisterListener :${e.message}")
        }
    }

    fun setCallback(callback: TaskStackHelper2.TaskSnapshotCallback?) {
        this.callback = callback
    }
}
