/*
 * Handles transform updates for another app. Sub-types 401 and 402 save the receipt time,
 * sub-type, transaction type and timing to preferences; 403 only asks the controller to remove the
 * display; 404 also clears the saved values first. On restore, the stored sub-type selects a
 * SaveCallback for 401 or a CountdownCallback for 402, each wrapping the receipt time and the bean
 * in TransData. The callback runs on the IO dispatcher unless AppSwitchObserver matches the bean's
 * package. Saving triggers a restore when the top package is not the bean's package.
 */
package transform

import seldalin.SeldaLinUtils
import seldalin.GuidancePrefs
import seldalin.Logger
import seldalin.observer.AppSwitchObserver
import meldavel.SeldaLinController
import android.content.Context
import android.os.SystemClock
import com.coloros.seldalin.models.bean.DisplayDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 和平精英：计时信息的保存与恢复
 */
class PubgTransform(context: Context, private var controller: SeldaLinController) :
    BaseTransform(context) {

    companion object {
        private const val TAG = "PUBGTransform"
    }

    /**
     * Returns false only when checkValid rejects the package name; any other input, including
     * unsupported sub-types, yields true.
     */
    override fun updateTransInfo(data: DisplayDataBean?): Boolean {
        Logger.logDebug(TAG, "updateTransInfo data : $data")
        if (!checkValid(data?.packageName)) {
            Logger.logDebug(TAG, "updateTransInfo is not checkValid : ${data?.packageName}")
            return false
        }
        when (data?.subTransType) {
            401,
            402,
            -> data?.let { saveTransInfo(context, it) }

            403,
            -> controller.removeSeldaLin(data, "CANCEL_BY_APP_CLIENT")

            404,
            -> {
                // The reset and the removal happen only when the bean has a package name.
                if (data?.packageName != null) {
                    resetTransInfo()
                    controller.removeSeldaLin(data, "CANCEL_BY_APP_CLIENT")
                }
            }

            else -> {
                Logger.logError(TAG, "sub trans type not support")
            }
        }
        return true
    }

    /**
     * The transaction type is left as is; the zeroed sub-type matches neither case in
     * restoreTransInfo, so no callback runs afterwards.
     */
    override fun resetTransInfo() {
        val scope = getControllerScope(controller)
        scope.launch {
            GuidancePrefs.setPubgReceivedTime(context, 0)
            GuidancePrefs.setPubgTransType(context, 0)
            GuidancePrefs.setPubgTimingMilli(context, 0)
        }
    }

    fun saveTransInfo(context: Context, data: DisplayDataBean) {
        Logger.logDebug(TAG, "saveTransInfo : $data")
        // Beans with a zero or negative sub-type or timing are ignored and nothing is written.
        if (data.subTransType <= 0 || data.timingMillisTime <= 0) {
            return
        }

        val scope = getControllerScope(controller)
        scope.launch {
            GuidancePrefs.setPubgReceivedTime(context, SystemClock.elapsedRealtime())
            GuidancePrefs.setPubgTransType(context, data.subTransType)
            GuidancePrefs.setPubgTransactionType(context, data.transactionType)
            GuidancePrefs.setPubgTimingMilli(context, data.timingMillisTime)
            // This uses the top package, while restoreTransInfo separately checks
            // AppSwitchObserver before executing.
            val isInTargetApp =
                SeldaLinUtils.isInPackage(SeldaLinUtils.getTopPackage(context), data.packageName)
            if (!isInTargetApp) {
                restoreTransInfo(data)
            }
        }
    }

    override fun restoreTransInfo(data: DisplayDataBean) {
        val scope = getControllerScope(controller)
        scope.launch {
            val transTime: Long = GuidancePrefs.getPubgReceivedTime(context)
            val transMillis: Long = GuidancePrefs.getPubgTimingMilli(context)
            val subTransType: Int = GuidancePrefs.getPubgTransType(context)

            data.timingMillisTime = transMillis
            data.transactionType = GuidancePrefs.getPubgTransactionType(context)
            // Any other stored sub-type, such as 0 after a reset, leaves this null, and nothing is
            // executed.
            var callback: TransCallback? = null
            when (subTransType) {
                401,
                -> callback =
                    SaveCallback(TransData(transTime, data))


                402,
                -> callback = CountdownCallback(
                    TransData(transTime, data)
                )
            }

            callback?.apply {
                if (AppSwitchObserver.getInstance().isPackageMatched(data.packageName)) {
                    return@apply
                }
                // Inside apply, this is the callback, so the label selects the transform's
                // context; launch uses the enclosing coroutine's scope.
                launch (Dispatchers.IO) { execute(this@PubgTransform.context) }
            }
        }
    }
}
