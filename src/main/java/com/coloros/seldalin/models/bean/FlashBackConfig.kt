/*
 * Reads the floating view's pixel sizes from dimension resources into one shared singleton,
 * derives its collapsed and expanded widths and touch slops from them, and picks how many items
 * may be shown. Callers run init once with a Context before reading the fields; until then every
 * size is 0. The screenSide field is combined with the layout direction to give screen-relative
 * and layout-relative edge checks. The nested State object numbers the view's stable and motion
 * states, and its predicates sort them into groups.
 */
package com.coloros.seldalin.models.bean

import android.content.Context
import android.util.Log
import android.view.ViewConfiguration
import util.ConfigUtils
import util.Logger
import util.RtlUtils
import res.R

object FlashBackConfig {
    private var TAG = "FlashBackInfo"

    var contentWidth = 0
    var iconRadius = 0
    var iconMargin = 0
    var dotDiameter = 0
    var mixBGWidth = 0
    var thresholdWidth = 0
    var maxBGWidth = 0
    var maxWidthOffset = 0
    var mixFBWidth = 0
    var maxFBWidth = 0
    var invalidHorizontalArea = 0
    var clickTouchSlop = 0
    var dragTouchSlop = 0

    // 1 = left side of the screen, 2 = right side
    var screenSide = 2

    var gameWidth = 0
    var invalidGameArea = 0
    var gameTopInvalid = 0
    var gameBottomInvalid = 0

    /**
     * Chosen in init: 1 on a small screen, otherwise 5.
     */
    var maxSeldaLinNum = 0

    private const val AIR_VIEW_SINGLE_NUMBER = 1

    private const val AIR_VIEW_MULTI_MAXIMUM = 5

    @JvmStatic
    fun init(context: Context) {
        iconRadius = context.resources.getDimensionPixelSize(R.dimen.color_air_view_icon_width)
        iconMargin = context.resources.getDimensionPixelSize(R.dimen.color_air_view_icon_margin)
        dotDiameter =
            context.resources.getDimensionPixelSize(R.dimen.color_air_view_red_dot_diameter)
        contentWidth =
            context.resources.getDimensionPixelSize(R.dimen.color_air_view_content_container_default_width)
        // Collapsed width is the icon plus a margin on each side; with icon 40 and margin 8 this
        // gives 56, and with content 200 and end margin 16 the expanded width becomes 56 + 200 + 8
        // + 16 = 280.
        mixBGWidth = iconRadius + iconMargin * 2
        maxBGWidth =
            mixBGWidth + context.resources.getDimensionPixelSize(R.dimen.color_air_view_content_container_default_width) +
                    iconMargin + context.resources.getDimensionPixelSize(R.dimen.color_air_view_content_marginEnd)
        maxWidthOffset = maxBGWidth - mixBGWidth
        // Halfway between the two widths: with 56 and 280 the offset is 224 and the threshold is
        // 280 - 112 = 168.
        thresholdWidth = maxBGWidth - maxWidthOffset / 2

        invalidHorizontalArea =
            context.resources.getDimensionPixelSize(R.dimen.color_air_view_invalid_horizontal_area)

        // Both outer widths add the same invalid horizontal strip, so they differ by exactly
        // maxWidthOffset.
        mixFBWidth = mixBGWidth + invalidHorizontalArea
        maxFBWidth = maxBGWidth + invalidHorizontalArea

        // If ViewConfiguration throws, the error is only logged and both slops keep their earlier
        // values, which are 0 on the first call; the drag slop is always twice the click slop.
        try {
            clickTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
            dragTouchSlop = ViewConfiguration.get(context).scaledTouchSlop * 2
        } catch (e: Exception) {
            Logger.log(TAG, "Error cause: ${e.message}")
        }

        gameWidth = context.resources.getDimensionPixelSize(R.dimen.air_view_game_update_size)
        invalidGameArea =
            context.resources.getDimensionPixelSize(R.dimen.air_view_game_invalid_horizontal)
        gameTopInvalid = context.resources.getDimensionPixelSize(R.dimen.air_view_game_top_gap)
        gameBottomInvalid = context.resources.getDimensionPixelSize(R.dimen.air_view_game_bottom_gap)

        maxSeldaLinNum = if (ConfigUtils.isSmallScreen()) {
            AIR_VIEW_SINGLE_NUMBER
        } else {
            AIR_VIEW_MULTI_MAXIMUM
        }
        Logger.log(
            TAG, "init-> mixBGWidth $mixBGWidth, maxBGWidth $maxBGWidth, clickTouchSlop" +
                    "$clickTouchSlop, screenSide $screenSide, invalidHorizontalArea " +
                    "$invalidHorizontalArea, maxSeldaLinNum $maxSeldaLinNum"
        )
    }

    /**
     * Flips the physical side in right-to-left layouts: screenSide 1 with LTR gives true,
     * screenSide 1 with RTL gives false.
     */
    val isRelativeLeft: Boolean
        get() {
            Log.d(
                TAG, "isScreenLeft: isScreenLeft $isScreenLeft isRtl ${RtlUtils.isRtl()}  " +
                        "${isScreenLeft xor (RtlUtils.isRtl())}"
            )

            return isScreenLeft xor (RtlUtils.isRtl())
        }

    val isRelativeRight: Boolean
        get() {
            Log.d(
                TAG, "isRelativeRight: isScreenRight $isScreenRight isRtl ${RtlUtils.isRtl()}  " +
                        "${isScreenRight xor (RtlUtils.isRtl())}"
            )

            return isScreenRight xor (RtlUtils.isRtl())
        }

    /**
     * With screenSide set to anything but 1 or 2, both physical checks are false and each relative
     * check then equals the RTL flag alone.
     */
    val isScreenLeft: Boolean
        get() = screenSide == 1

    val isScreenRight: Boolean
        get() = screenSide == 2

    object State {
        /**
         * Values 0 to 3 are resting states and 4 to 8 are motion states; the predicates below test
         * for exact values, not ranges.
         */
        const val INVISIBLE_STABLE_STATE = 0
        const val NORMAL_DEFAULT_STABLE_STATE = 1
        const val BALL_DEFAULT_STABLE_STATE = 2
        const val BALL_HINT_STABLE_STATE = 3

        //motion state
        const val SINGLE_PENDING_MOTION_STATE = 4
        const val SINGLE_SCROLL_MOTION_STATE = 5
        const val SINGLE_FLING_MOTION_STATE = 6
        const val SINGLE_DRAG_MOTION_STATE = 7
        const val MULTI_DRAG_MOTION_STATE = 8

        /**
         * INVISIBLE_STABLE_STATE belongs to no group: isStableState and isMotionState both return
         * false for it.
         */
        @JvmStatic
        fun isStableState(state: Int): Boolean {
            return isNormalState(state) || isBallState(state)
        }

        @JvmStatic
        fun isBallState(state: Int): Boolean {
            return state == BALL_DEFAULT_STABLE_STATE || state == BALL_HINT_STABLE_STATE
        }

        @JvmStatic
        fun isNormalState(state: Int): Boolean {
            return state == NORMAL_DEFAULT_STABLE_STATE
        }

        /**
         * Pending, scroll and fling count as shift motion, single and multi drag as drag motion;
         * together they cover values 4 to 8.
         */
        @JvmStatic
        fun isMotionState(state: Int): Boolean {
            return isShiftMotionState(state) || isDragMotionState(state)
        }

        @JvmStatic
        fun isShiftMotionState(state: Int): Boolean {
            return state == SINGLE_PENDING_MOTION_STATE ||
                    state == SINGLE_SCROLL_MOTION_STATE ||
                    state == SINGLE_FLING_MOTION_STATE
        }

        @JvmStatic
        fun isDragMotionState(state: Int): Boolean {
            return state == SINGLE_DRAG_MOTION_STATE ||
                    state == MULTI_DRAG_MOTION_STATE
        }

        @JvmStatic
        fun toString(state: Int): String {
            val stateName = when (state) {
                INVISIBLE_STABLE_STATE -> "INVISIBLE_STABLE_STATE"
                NORMAL_DEFAULT_STABLE_STATE -> "NORMAL_DEFAULT_STABLE_STATE"
                BALL_DEFAULT_STABLE_STATE -> "BALL_DEFAULT_STABLE_STATE"
                BALL_HINT_STABLE_STATE -> "BALL_HINT_STABLE_STATE"
                //motion state
                SINGLE_PENDING_MOTION_STATE -> "SINGLE_PENDING_MOTION_STATE"
                SINGLE_SCROLL_MOTION_STATE -> "SINGLE_SCROLL_MOTION_STATE"
                SINGLE_FLING_MOTION_STATE -> "SINGLE_FLING_MOTION_STATE"
                SINGLE_DRAG_MOTION_STATE -> "SINGLE_DRAG_MOTION_STATE"
                MULTI_DRAG_MOTION_STATE -> "MULTI_DRAG_MOTION_STATE"
                else -> "NULL"
            };

            return "State($stateName)"
        }
    }
}
