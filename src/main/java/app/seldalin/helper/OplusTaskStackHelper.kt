package app.seldalin.helper

import android.app.OplusActivityManager

/**
 * TaskStackHelper for Oplus systems before S: the packages of a task come from the platform's
 * activity manager extension.
 */
class OplusTaskStackHelper : TaskStackHelper() {
    companion object {
        private var instance: OplusTaskStackHelper? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(OplusTaskStackHelper::class.java) {
            instance ?: OplusTaskStackHelper().also { instance = it }
        }
    }

    private val oplusActivityManager = OplusActivityManager()

    override fun getTaskPkgList(taskId: Int): List<String>? = oplusActivityManager.getTaskPkgList(taskId)
}
