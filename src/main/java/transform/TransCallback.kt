package transform

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.coloros.common.R
import com.coloros.seldalin.models.bean.DisplayDataBean
import meldavel.SeldaLinTimerManager
import seldalin.EventBus
import seldalin.Logger
import seldalin.SeldaLinUtils

/**
 * Saved timing information: the bean as received, and its receive time (elapsedRealtime).
 */
data class TransData(val receiveTime: Long, val bean: DisplayDataBean)

/**
 * Restores saved timing information when it is run.
 */
interface TransCallback {
    fun execute(context: Context)
}

/**
 * The bean's timing less the time passed since it was received, or 0 when it has run out.
 */
private fun remainingMillis(data: TransData): Long {
    val remaining = data.bean.timingMillisTime - (SystemClock.elapsedRealtime() - data.receiveTime)
    return if (remaining > 0) remaining else 0
}

/**
 * Shows the saved bean again as it was received, while its time has not run out.
 */
class SaveCallback(private val data: TransData) : TransCallback {
    override fun execute(context: Context) {
        val remaining = remainingMillis(data)
        if (remaining <= 0) {
            Logger.logDebug("SaveCallback", "time has passed, timing: ${data.bean.timingMillisTime}")
            return
        }
        data.bean.timingMillisTime = remaining
        SeldaLinUtils.fillBeanIcon(context, data.bean)
        EventBus.sendMessage(14, data.bean)
    }
}

/**
 * Starts a countdown of the time left of the saved bean.
 */
class CountdownCallback(private val data: TransData) : TransCallback {
    override fun execute(context: Context) {
        val remaining = remainingMillis(data)
        // A second or less remaining is not worth a countdown view.
        if (remaining <= 1000) {
            Logger.logDebug("CountdownCallback", "time is less than one second, timing: $remaining")
            return
        }
        val bean = data.bean
        bean.timingMillisTime = remaining
        bean.contentResId = R.string.coloros_air_view_pubg_resurgence
        bean.title = SeldaLinUtils.formatDuration((remaining / 1000).toInt())
        SeldaLinUtils.fillBeanIcon(context, bean)
        bean.timerType = 2
        // A CountDownTimer needs a thread with a Looper, so the countdown starts on the main thread.
        Handler(Looper.getMainLooper()).post {
            SeldaLinTimerManager.getInstance().startCountDown(bean, null)
        }
    }
}
