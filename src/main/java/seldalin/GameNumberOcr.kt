/*
 * Crops a screenshot to a centred region, converts it to ARGB_8888 and reads it with a shared OCR
 * engine, returning the parsed integer or -1. The engine is created lazily by recognizeNumber and
 * kept until releaseEngine clears it.
 */
package seldalin

import android.content.Context
import android.graphics.Bitmap
import a6.OcrMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import r5.FeatureSwitchHelper
import z5.OcrEngine

object GameNumberOcr {
    private const val TAG = "AIUnitHelper"

    /**
     * Created by the first recognizeNumber call and reused by later calls until releaseEngine sets
     * it back to null.
     */
    private var engine: OcrEngine? = null
    @JvmStatic
    var isActive = false

    @JvmStatic
    fun recognizeNumber(context: Context, bitmap: Bitmap, pkg: Int): Int {
        if (engine == null) {
            engine = OcrEngine(context)
        }
        var number: String? = null
        var tempBitmap: Bitmap?
        // Type 101 reads a fixed 640x300 strip at the top centre, other types a wider centred area
        if (pkg == 101) {
            val w = 640
            val h = 300
            // Centres the 640-wide strip, so a 1080-wide bitmap gives left = 540 - 320 = 220.
            // createBitmap throws if the source is narrower than 640 or shorter than 300.
            val left = (bitmap.width / 2) - (w / 2)
            val clipBitmap = Bitmap.createBitmap(bitmap, left, 0, w, h)
            tempBitmap = clipBitmap
            if (clipBitmap.config != Bitmap.Config.ARGB_8888) {
                Logger.logDebug(TAG, "getNumber: config = " + clipBitmap.config)
                val newBitmap = clipBitmap.copy(Bitmap.Config.ARGB_8888, false)
                clipBitmap.recycle()
                tempBitmap = newBitmap
            }
            if (tempBitmap != null) {
                engine?.let {
                    number = it.recognize(tempBitmap, OcrMode.WZ, false)
                }
            }
        } else {
            // A 1080-wide bitmap gives left = 540 - 243 = 297 and width 486, taking 280 rows from
            // y = 80.
            val left: Int = (bitmap.width / 2) - (bitmap.width / 2 * 0.45f).toInt()
            val clipBitmap = Bitmap.createBitmap(bitmap, left, 80, (bitmap.width / 2 * 0.9f).toInt(), 280)
            tempBitmap = clipBitmap
            if (clipBitmap.config != Bitmap.Config.ARGB_8888) {
                Logger.logDebug(TAG, "getNumber: config = " + clipBitmap.config)
                val newBitmap = clipBitmap.copy(Bitmap.Config.ARGB_8888, false)
                clipBitmap.recycle()
                tempBitmap = newBitmap
            }
            if (tempBitmap != null) {
                engine?.let {
                    number = it.recognize(tempBitmap, OcrMode.CJ, false)
                }
            }
        }
        if (SeldaLinUtils.isFlagD()) {
            Logger.logDebug(TAG, "getNumber: save clip bitmap")
            BitmapUtils.saveSourceBitmap(context, tempBitmap, pkg)
        }
        // Recycles the caller's bitmap as well, so callers must not use it after this returns.
        bitmap.recycle()
        tempBitmap?.recycle()
        // Returns -1 when OCR gave nothing or gave text that is not an integer.
        if (number != null) {
            try {
                return number!!.toInt()
            } catch (e: NumberFormatException) {
                Logger.logDebug(TAG, "getNumber: error")
            }
        }
        return -1
    }

    @JvmStatic
    fun shouldRecognizeGameTime(context: Context) =
            FeatureSwitchHelper.getSwitchState(context, "ocr_game_time") && !SeldaLinFeatureOption.isVersionExp()

    @JvmStatic
    fun releaseEngine() {
        // The release runs later on the main thread, so the engine is cleared only after this call
        // returns.
        GlobalScope.launch(Dispatchers.Main) {
            engine?.stop()
            engine?.release()
            engine = null
        }
    }
}
