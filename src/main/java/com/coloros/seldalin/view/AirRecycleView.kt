/*
 * Turns a tap on this list into a replayed tap at the same screen point while the hosting
 * SeldaLinContainer window ignores touches, so the tap reaches the window below it. A tap within
 * the click slop makes the container's window untouchable, keeps marked screen-coordinate copies
 * of its down and up events, and after 100 ms injects both through CompatibilityUtils. An input
 * callback registered with the system ex service on attach watches later pointer events and makes
 * the window touchable again once a cancel or the marked up event is seen. downEvent and upEvent
 * are shared between the touch path and the injection step under a class-level lock.
 */
package com.coloros.seldalin.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.IOplusExInputCallBack
import android.os.IOplusExService
import android.os.IOppoExInputCallBack
import android.os.IOppoExService
import android.os.Looper
import android.util.AttributeSet
import android.view.InputDevice
import android.view.InputEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.coloros.seldalin.models.bean.FlashBackConfig
import com.coloros.common.utils.CompatibilityUtils
import com.coloros.common.utils.OsUtils

import kotlin.math.abs

import services.ServiceLookup

import utils.Logger
import utils.MainHandler

class AirRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Main-looper handler, so window-flag changes requested from the input callback run on the UI
     * thread; onDetachedFromWindow clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Marked copy of the last ACTION_DOWN, replayed first by injectPendingEvents.
     */
    private var downEvent: MotionEvent? = null
    /**
     * Marked copy of the last click's ACTION_UP; until one exists, handleInputEvent ignores every
     * event, and its eventTime is the cut-off for events that count.
     */
    private var upEvent: MotionEvent? = null
    private val windowManager = CompatibilityUtils.getWindowManager(context)
    private val downPoint = PointF()
    private val upPoint = PointF()
    /**
     * Holds whichever service interface the register method for this OS level obtained; the
     * matching unregister method casts it back to the same type.
     */
    private var exService: Any? = null
    private var seldaLinContainer: SeldaLinContainer? = null

    /**
     * Posted from handleInputEvent so the flag change and updateViewLayout happen on the main
     * thread.
     */
    private val restoreTouchableTask = Runnable {
        setWindowTouchable(true)
    }

    /**
     * Delayed by 100 ms after a click, which gives the untouchable flag time to take effect before
     * the events are replayed.
     */
    private val injectEventsTask = Runnable {
        scheduleEventInjection()
    }

    /**
     * The stub type is chosen by the same OsUtils.isUpperR test used in onAttachedToWindow and
     * onDetachedFromWindow, so the casts in the register and unregister methods always see the
     * matching type.
     */
    private val inputCallback: Any = if (OsUtils.isUpperR()) object :
            IOplusExInputCallBack.Stub() {
        override fun onInputEvent(event: InputEvent) {
            handleInputEvent(event)
        }
    } else object :
            IOppoExInputCallBack.Stub() {
        override fun onInputEvent(event: InputEvent) {
            handleInputEvent(event)
        }
    }

    /**
     * Makes the window touchable or not
     */
    private fun setWindowTouchable(enable: Boolean) {
        // Before attachment seldaLinContainer may be unset, so nothing is changed.
        if (!isAttachedToWindow) {
            return
        }
        // These are the container window's params, set up in onAttachedToWindow; they are edited
        // in place and written back through updateViewLayout.
        val lp = seldaLinContainer?.layoutParams as WindowManager.LayoutParams
        // alreadyTouchable is true when FLAG_NOT_TOUCHABLE is present, so enabling clears the flag
        // only if it is set, and disabling adds it only if it is absent.
        val alreadyTouchable = (lp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
        val changed = if (enable && alreadyTouchable) {
            lp.flags = lp.flags and (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv())
            true
        } else if (!enable && !alreadyTouchable) {
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            true
        } else {
            false
        }
        // updateViewLayout is skipped when the flags already match the request, so repeated calls
        // cost nothing.
        if (changed) {
            windowManager?.updateViewLayout(seldaLinContainer, lp)
        }
        Logger.debug(TAG, "setWindowTouchable touchable:$enable, hasFlag:$alreadyTouchable, changed:$changed")
    }

    fun isWithinClickSlop(point1: PointF, point2: PointF): Boolean {
        val xDiff = abs(point1.x - point2.x)
        val yDiff = abs(point1.y - point2.y)
        // This is the squared distance, so clickTouchSlop is compared in squared pixels; for
        // example, dx 3 and dy 4 give 25, which counts as a click only if clickTouchSlop is above
        // 25.
        val distance = xDiff * xDiff + yDiff * yDiff
        return distance < FlashBackConfig.clickTouchSlop
    }

    /**
     * Create a flashback event: a copy of [rawEvent] placed at its raw screen coordinates.
     */
    fun createFlashBackEvent(rawEvent: MotionEvent): MotionEvent {
        // The copy keeps the original action and eventTime, so an injected up has the same
        // eventTime as upEvent and passes the time check in handleInputEvent.
        val e = MotionEvent.obtain(rawEvent)
        e.setLocation(rawEvent.rawX, rawEvent.rawY)
        // mark this event as a flashback event
        e.edgeFlags = e.edgeFlags or FLAG_FLASHBACK_MARK
        return e
    }

    /**
     * Handle inject event
     */
    fun handleInputEvent(event: InputEvent) {
        // Only motion events matter here; key and other input events are dropped.
        if (event !is MotionEvent) {
            return
        }
        val touchEvent = event
        if (upEvent == null) {
            return
        }
        // Window state is read at callback time, so the checks below only act while the window is
        // untouchable.
        val lp = seldaLinContainer?.layoutParams as WindowManager.LayoutParams
        val isCancelEvent = event.action == MotionEvent.ACTION_CANCEL
        val isUpEvent = event.action == MotionEvent.ACTION_UP
        val isPointerEvent = event.source and InputDevice.SOURCE_CLASS_POINTER != 0
        // Events carrying the mark are the copies produced by createFlashBackEvent, that is, the
        // injected ones.
        val isFlashBackEvent = event.edgeFlags and FLAG_FLASHBACK_MARK == FLAG_FLASHBACK_MARK
        val hasFlagNotTouchable = lp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0
        // Events older than the recorded up, such as the real tap that started the click, are not
        // counted.
        val isValidEvent = event.eventTime >= (upEvent?.eventTime ?: 0L)
        Logger.debug(TAG, "onInputEvent: action->${touchEvent.action}  isPointer->$isPointerEvent" +
                " \n isFBEvent->$isFlashBackEvent isNotTouchable->$hasFlagNotTouchable isValidEventTime->${isValidEvent}")
        // Nothing is restored for non-pointer sources, for a window that is already touchable, or
        // for stale events.
        if (!isPointerEvent || !hasFlagNotTouchable || !isValidEvent) {
            return
        }
        // A cancel restores touch whether or not it is marked, so the window is not left
        // untouchable if the replay is interrupted.
        if (isCancelEvent) {
            handler.post(restoreTouchableTask)
            Logger.debug(TAG, "onInputEvent: ActionCancel restore window touchable")
        }
        // An unmarked up is ignored here; only the injected up ends the replay and makes the
        // window touchable again.
        if (isUpEvent && isFlashBackEvent) {
            handler.post(restoreTouchableTask)
            Logger.debug(TAG, "onInputEvent: ActionUp restore window touchable")
        }
    }

    fun registerColorInputEvent() {
        Logger.debug(TAG, "registerColorInputEvent")
        try {
            // Any exception from the lookup or the registration is only logged, which leaves the
            // view working without the restore callback.
            exService = IOppoExService.Stub.asInterface(ServiceLookup.getService("OPPOExService"))
            if (exService == null) {
                Logger.warn(TAG, "registerInputEvent: mExService is null!")
                return
            }
            (exService as IOppoExService).registerInputEvent(inputCallback as IOppoExInputCallBack.Stub)
        } catch (e: Exception) {
            Logger.error(TAG, "registerColorInputEvent", e)
        }
    }

    fun registerOplusInputEvent() {
        Logger.debug(TAG, "registerInputEvent")
        try {
            OsUtils.isAboveOs1130()
            val serviceName = "OPLUSExService"
            Logger.debug(TAG, "serviceName : $serviceName")
            exService = IOplusExService.Stub.asInterface(ServiceLookup.getService(serviceName))
            if (exService == null) {
                Logger.warn(TAG, "registerInputEvent: mExService is null!")
                return
            }
            (exService as IOplusExService).registerInputEvent(inputCallback as IOplusExInputCallBack.Stub)
        } catch (e: Exception) {
            Logger.error(TAG, "registerInputEvent", e)
        }
    }

    fun unregisterColorInputEvent() {
        Logger.debug(TAG, "unregisterInputEvent")
        try {
            exService?.let {
                (it as IOppoExService).unregisterInputEvent(inputCallback as IOppoExInputCallBack.Stub)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "unregisterInputEvent failed: ", e)
        }
    }

    fun unregisterOplusInputEvent() {
        Logger.debug(TAG, "unregisterInputEvent")
        try {
            exService?.let {
                (it as IOplusExService).unregisterInputEvent(inputCallback as IOplusExInputCallBack.Stub)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "unregisterInputEvent failed: ", e)
        }
    }

    /**
     * Registration happens on attach and unregistration on detach, so the callback lives only
     * while the view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent must be an SeldaLinContainer, and its layout params are used as this window's
        // WindowManager params.
        seldaLinContainer = parent as SeldaLinContainer
        if (OsUtils.isUpperR()) {
            registerOplusInputEvent()
        } else {
            registerColorInputEvent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (OsUtils.isUpperR()) {
            unregisterOplusInputEvent()
        } else {
            unregisterColorInputEvent()
        }
        // Drops any pending restoreTouchableTask and injectEventsTask posted to this view's
        // handler, so none runs after detach.
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val isFlashBackEvent = event.edgeFlags and FLAG_FLASHBACK_MARK == FLAG_FLASHBACK_MARK
        Logger.debug(TAG, "onTouchEvent: event ${event.action}  isFBEvent $isFlashBackEvent")
        // skip flashback event
        if (isFlashBackEvent) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new click start, record the down point
                downPoint.set(event.rawX, event.rawY)
                upPoint.set(downPoint)
                // Class-level lock shared with injectPendingEvents, so the injection step never
                // reads a half-replaced pair.
                synchronized(AirRecycleView::class.java){
                    downEvent = createFlashBackEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                // The up point is compared with the down point recorded on ACTION_DOWN, in raw
                // screen coordinates.
                upPoint.set(event.rawX, event.rawY)
                // Within the click slop the touch counts as a click
                if (isWithinClickSlop(downPoint, upPoint)) {
                    // The window stops taking touches before the replay, so the injected events
                    // reach the window below it.
                    setWindowTouchable(false)
                    synchronized(AirRecycleView::class.java){
                        upEvent = createFlashBackEvent(event)
                    }
                    // Replay the recorded down/up events shortly after, while this window is not touchable
                    if (event.edgeFlags and FLAG_FLASHBACK_MARK == 0) {
                        handler.postDelayed(injectEventsTask, 100)
                    }
                }
            }
            else -> {
            }
        }
        // Returning true for every unmarked event keeps this view receiving the rest of the
        // gesture, including the up.
        return true
    }

    /**
     * Posts the injection of the recorded down/up events to the front of the shared handler's queue.
     */
    fun scheduleEventInjection() {
        // The post goes to the front of the shared main handler's queue, ahead of work already
        // waiting there.
        MainHandler.getInstance().postAtFrontOfQueue {
            injectPendingEvents(this)
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Width is forced to exactly FlashBackConfig.maxFBWidth whatever the parent offers; the
        // height spec passes through unchanged.
        val newWidthSpec = View.MeasureSpec.makeMeasureSpec(FlashBackConfig.maxFBWidth, View.MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, heightSpec)
    }

    companion object {
        private const val TAG = "AirRecycleView"

        // edge flag bits (0x90000000) that mark events created by createFlashBackEvent
        private const val FLAG_FLASHBACK_MARK = 0x90000000.toInt()

        /**
         * Injects the pending up/down events to perform a "click".
         */
        private fun injectPendingEvents(recycleView: AirRecycleView) {
            // Down is injected before up, so the pair forms a press followed by a release; a null
            // member of the pair is skipped.
            synchronized(AirRecycleView::class.java){
                recycleView.downEvent?.let {
                    Logger.debug(TAG, "onInjectEvent downEvent successfully")
                    // 0: asynchronous injection mode
                    CompatibilityUtils.injectInputEvent(it, 0)
                }
                recycleView.upEvent?.let {
                    Logger.debug(TAG, "onInjectEvent upEvent successfully")
                    CompatibilityUtils.injectInputEvent(it, 0)
                }
            }
        }
    }
}
