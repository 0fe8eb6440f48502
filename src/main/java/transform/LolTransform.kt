/*
 * Handles transform updates for one app: sub-type 501 writes the received countdown length and its
 * elapsed-realtime receipt time to preferences, and sub-type 502 zeroes both and asks the
 * controller to remove the display. Restoring reads the two values back and subtracts the time
 * passed since receipt. When more than one second remains, it fills the bean's text, title, icon
 * and timer type and starts a countdown on the Main dispatcher. All preference work runs in
 * coroutines launched on the scope from getControllerScope, so each method returns before its
 * writes or reads run.
 */
package transform

import seldalin.SeldaLinUtils
import seldalin.GuidancePrefs
import seldalin.Logger
import seldalin.observer.AppSwitchObserver
import meldavel.SeldaLinController
import meldavel.SeldaLinTimerManager
import android.content.Context
import android.os.SystemClock
import com.coloros.seldalin.models.bean.DisplayDataBean
import com.coloros.common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LolTransform(context: Context, private val controller: SeldaLinController) :
    BaseTransform(context) {

    companion object {
        private const val TAG = "LOLTrans"
        private const val KEY_LOL_TIME_MILLI: String = "key_lol_time_milli"
        private const val KEY_RECEIVE_TIME: String = "key_receive_time"
    }

    /**
     * Returns false only when checkValid rejects the package name; any sub-type, including
     * unsupported ones, yields true.
     */
    override fun updateTransInfo(data: DisplayDataBean?): Boolean {
        if (!checkValid(data?.packageName)) {
            return false
        }
        when (data?.subTransType) {
            501 -> data?.let { saveTimingInfo(it) }
            502 -> {
                resetTransInfo()
                controller.removeSeldaLin(data, "CANCEL_BY_APP_CLIENT")
            }
            else -> {
                Logger.logDebug(TAG, "Unsupported type: {${data?.subTransType}}")
            }
        }
        return true
    }

    /**
     * With the timing zeroed, a later restore stops at its first check, since any non-negative
     * interval is at least 0.
     */
    override fun resetTransInfo() {
        val scope = getControllerScope(controller)
        scope.launch {
            GuidancePrefs.writeLong(context, KEY_LOL_TIME_MILLI, 0)
            GuidancePrefs.writeLong(context, KEY_RECEIVE_TIME, 0)
        }
    }

    fun saveTimingInfo(bean: DisplayDataBean) {
        val scope = getControllerScope(controller)
        scope.launch {
            GuidancePrefs.writeLong(context, KEY_LOL_TIME_MILLI, bean.timingMillisTime)
            GuidancePrefs.writeLong(context, KEY_RECEIVE_TIME, SystemClock.elapsedRealtime())
            // restoreTransInfo is called only after both writes in this coroutine, and only when
            // AppSwitchObserver does not match the bean's package.
            if (!AppSwitchObserver.getInstance().isPackageMatched(bean.packageName)) {
                restoreTransInfo(bean)
            }
        }
    }

    override fun restoreTransInfo(data: DisplayDataBean) {
        val scope = getControllerScope(controller)
        scope.launch {
            val lolTime = GuidancePrefs.readLong(context, KEY_LOL_TIME_MILLI)
            val receiveTime = GuidancePrefs.readLong(context, KEY_RECEIVE_TIME)

            data.timingMillisTime = lolTime
            // Example: timing 60000 stored at elapsed time 10000 and restored at 25000 gives
            // interval 15000, so 45000 ms remain.
            val interval = SystemClock.elapsedRealtime() - receiveTime
            if (interval >= lolTime) {
                Logger.logDebug(TAG, "time has passed, interval: $interval, timing: $lolTime")
                return@launch
            }

            data.timingMillisTime = data.timingMillisTime - interval
            // A remaining time of 800 ms, for example, is dropped without a countdown.
            if (data.timingMillisTime <= 1000) {
                Logger.logDebug(TAG, "time is less than one second, timing: ${data.timingMillisTime}")
                return@launch
            }
            data.contentResId = R.string.coloros_air_view_honor_resurgence_v1
            // Integer division truncates, so 45999 ms is formatted as 45 seconds.
            data.title = SeldaLinUtils.formatDuration((data.timingMillisTime / 1000).toInt())
            if (context != null) {
                SeldaLinUtils.fillBeanIcon(context, data)
            }
            data.timerType = 2

            // The countdown starts on the Main dispatcher, after the bean is fully filled: a
            // CountDownTimer needs a thread with a Looper.
            launch(Dispatchers.Main) {
                SeldaLinTimerManager.getInstance().startCountDown(data, null)
            }
        }
    }
}
