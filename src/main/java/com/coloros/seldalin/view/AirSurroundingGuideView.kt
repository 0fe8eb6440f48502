/*
 * Shows a guidance bubble as its own WindowManager window next to the flashback window, and
 * removes it after ten seconds. getPosition places the bubble below the flashback window, or above
 * it when there is not enough room below, and picks the background whose pointer faces that
 * window. show adds the window at that position, and onConfigurationChanged recomputes the
 * position from FlashBackManager's current info. Instances come from inflate, whose layout root
 * must be this class.
 */
package com.coloros.seldalin.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import com.coloros.seldalin.models.bean.FlashBackConfig
import com.coloros.common.utils.CompatibilityUtils

import config.AppConfigManager

import flashback.FlashBackManager

import res.R

import utils.Logger
import utils.ScreenUtils

/**
 * AirSurroundingGuideView
 * Guidance bubble shown next to the flashback window, pointing the user to customize its actions
 */
class AirSurroundingGuideView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)  {
    /**
     * Bubble size, the flashback window height and the side margin, read once from resources in
     * pixels and used by getPosition.
     */
    private val guideWidth: Int = context.resources.getDimensionPixelSize(R.dimen.color_air_view_guidance_width)
    private val guideHeight: Int = context.resources.getDimensionPixelSize(R.dimen.color_air_view_guidance_height)
    private val flashBackHeight: Int = context.resources.getDimensionPixelSize(R.dimen.color_air_view_height)
    private val guideMarginToParent: Int = context.resources.getDimensionPixelSize(R.dimen.color_air_view_guidance_marginToParent)
    var actionView: TextView? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun getWindowParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        // Top-start gravity makes params.x and params.y offsets from the screen's top-left corner,
        // which is what getPosition returns.
        params.gravity = Gravity.TOP or Gravity.START
        params.type = CompatibilityUtils.getWindowType()
        val title = "SeldaLin Customize Guidance"
        params.title = title
        // FLAG_NOT_FOCUSABLE keeps key focus away from the bubble, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside it reach the windows behind.
        params.flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return params
    }

    /**
     * dismiss the view
     */
    fun dismiss() {
        // The guard covers the delayed dismissal from show running after the view was already
        // removed; removeView on a view that is not attached throws.
        if (!isAttachedToWindow) {
            return
        }
        val windowManager = CompatibilityUtils.getWindowManager(context)
        windowManager?.removeView(this)
    }

    /**
     * get guidance view position next to the flashback window.
     * @param position flashBack position.
     * @return guidance view position.
     */
    fun getPosition(position: Point): Point {
        Logger.debug(TAG, "getPosition " +
            " guideWidth->$guideWidth, guideHeight->$guideHeight" +
            ", flashBackHeight->$flashBackHeight, ")
        val y = position.y
        val isScreenLeft = FlashBackConfig.isScreenLeft
        val screenSize = ScreenUtils.getScreenSize(context)
        // On the left the bubble is inset by guideMarginToParent; on the right it sits flush with
        // the screen edge.
        val x = if(isScreenLeft) guideMarginToParent else screenSize.x - guideWidth
        var positionY = y + flashBackHeight
        val upperY = y - guideHeight
        val bottomY = positionY + guideHeight
        // Example: with y 700, flashBackHeight 100, guideHeight 200, a navigation bar of 100 and a
        // screen height of 1000, the bubble below would end at 1000, and 1100 exceeds 1000, so it
        // goes above at y 500. With y 500 it fits below at y 600.
        val isExceedScreenY = ScreenUtils.getNavigationBarHeight(context) + bottomY > screenSize.y
        Logger.debug(TAG, "getPosition: " +
            " guideX->$x, belowGuideY->$positionY" +
            ", upperGuideY->$upperY, belowGuideBottom->$bottomY, isOverScreen->$isExceedScreenY")
        // Besides returning the point, this sets the background as a side effect, so the pointer
        // always matches the chosen side.
        return if (isExceedScreenY) {
            positionY = upperY
            setBackgroundForPosition(if (isScreenLeft) ORIENTATION_LEFT_UPPER_SIDE
                 else ORIENTATION_RIGHT_UPPER_SIDE)
            Point(x, positionY)
        } else {
            setBackgroundForPosition(if (isScreenLeft) ORIENTATION_LEFT_BELOW_SIDE
                else ORIENTATION_RIGHT_BELOW_SIDE)
            Point(x, positionY)
        }
    }

    fun show(FBPoint: Point) {
        val windowManager = CompatibilityUtils.getWindowManager(context)
        val params = getWindowParams()
        // Position, and with it the background, is settled before addView, so the first frame
        // already shows the right pointer.
        val position = getPosition(FBPoint)
        params.x = position.x
        params.y = position.y
        windowManager?.addView(this, params)
        // Auto-dismissal after GUIDE_VIEW_DISMISS_TIME (10 s); the isAttachedToWindow check in
        // dismiss makes an earlier removal harmless.
        postDelayed({
            dismiss()
        }, GUIDE_VIEW_DISMISS_TIME)
    }

    /**
     * Sets the background whose pointer faces the flashback window.
     * @param orientation pointer's orientation: left/right side, below or upper
     */
    fun setBackgroundForPosition(orientation: Int) {
        // Values other than the four ORIENTATION constants leave the current background unchanged.
        when(orientation) {
            ORIENTATION_LEFT_BELOW_SIDE -> {
                background = context.resources.getDrawable(R.drawable.coloros_air_view_guidance_below_left_bg)
            }
            ORIENTATION_RIGHT_BELOW_SIDE -> {
                background = context.resources.getDrawable(R.drawable.coloros_air_view_guidance_below_right_bg)
            }
            ORIENTATION_LEFT_UPPER_SIDE -> {
                background = context.resources.getDrawable(R.drawable.coloros_air_view_guidance_upper_left_bg)
            }
            ORIENTATION_RIGHT_UPPER_SIDE -> {
                background = context.resources.getDrawable(R.drawable.coloros_air_view_guidance_upper_right_bg)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val windowManager = CompatibilityUtils.getWindowManager(context)
        // The params are edited in place; when there is no flashback info they keep their previous
        // x and y.
        val params = layoutParams as WindowManager.LayoutParams
        val flashBackInfo =  FlashBackManager.getFlashBackInfo()
        if (flashBackInfo != null) {
            val position = getPosition(Point(flashBackInfo.position.x, flashBackInfo.position.y))
            params.x = position.x
            params.y = position.y
        }
        // The layout is pushed only while attached, since a configuration change can arrive after
        // dismiss.
        if (isAttachedToWindow && windowManager != null) {
            windowManager.updateViewLayout(this, params)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        actionView = findViewById(R.id.tv_guidance_button)
        // Use the text without Didi when Didi is not among the supported apps.
        val tvGuide = findViewById<TextView>(R.id.tv_guidance)
        // The check is true only when supportApps is non-null and lacks the key; a null map keeps
        // the text from the layout.
        if (AppConfigManager.getInstance().supportApps?.containsKey("com.sdu.didi.psnger") == false && tvGuide != null) {
            val notUseDidiExScreenText = context.getString(R.string.coloros_air_view_guide_content_without_didi)
            tvGuide?.text = notUseDidiExScreenText
        }
    }

    companion object {
        private const val TAG = "AirSurroundingGuideView"
        private const val GUIDE_VIEW_DISMISS_TIME = 10000L

        private const val ORIENTATION_LEFT_BELOW_SIDE = 0
        private const val ORIENTATION_RIGHT_BELOW_SIDE = 1
        private const val ORIENTATION_LEFT_UPPER_SIDE = 2
        private const val ORIENTATION_RIGHT_UPPER_SIDE = 3

        fun inflate(context: Context): AirSurroundingGuideView {
            // The inflated root is cast directly, so the layout's root element must be
            // AirSurroundingGuideView.
            return View.inflate(context, R.layout.coloros_air_customize_guidance_view, null) as AirSurroundingGuideView
        }
    }
}
