/*
 * Draws a filled pie wedge for the part of progress not yet reached, cleared as progress rises
 * toward max. onMeasure sizes the wedge's bounds to the whole view, and onDraw turns progress/max
 * into angles. setProgress animates forward jumps larger than one degree over 80 ms and applies
 * other changes at once.
 */
package com.coloros.seldalin.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import res.R

import utils.Logger

class CircleProgressBar : View {

    private val paint: Paint = Paint()
    private val arcBounds = RectF()
    private var pausedIcon: Drawable? = null
    private var max = 100
    private var progress = 360
    private var progressAnimator: ValueAnimator? = null
    private lateinit var interpolator: Interpolator
    /**
     * The two-argument constructor, which layout inflation uses, calls initPaint after delegating
     * to the three-argument one.
     */
    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0) {
        initPaint()
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int): super(context, attr, defStyle) {
    }


    fun initPaint() {
        paint.color = context.getColor(R.color.air_view_game_update_progress_color)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.alpha = 153
        interpolator = DecelerateInterpolator()
        pausedIcon = context.getDrawable(R.drawable.ic_game_update_paused)
    }



    override fun onDraw(canvas: Canvas?) {
        // Example: progress 25 with max 100 gives 90°, so the wedge starts at 0° (3 o'clock) and
        // sweeps 270° clockwise back to 12 o'clock, and at progress equal to max the sweep is 0.
        val progressAngle = progress.toFloat() / this.max * 360f
        val startAngle = progressAngle - 90f
        val sweepAngle = 360f - progressAngle
        canvas?.drawArc(arcBounds, startAngle, sweepAngle, true, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        arcBounds.left = 0f
        arcBounds.top = 0f
        arcBounds.right = measuredWidth.toFloat()
        arcBounds.bottom = measuredHeight.toFloat()
    }

    fun setProgress(progress: Int) {
        if (this.progress == progress) {
            return
        }

        // Example: with max 100, going from 10 to 12 gives 7.2°, which is animated; going from 10
        // to 9 is negative and is applied directly.
        if (360 * ((progress.toFloat() - this.progress) / this.max) > 1) {
            Logger.debug(TAG, "update progress with animator")
            if (progressAnimator != null && progressAnimator?.isStarted == true || progressAnimator?.isRunning == true) {
                progressAnimator?.cancel()
                progressAnimator = null
            }

            // The animator starts from the current value, which an interrupted animation has left
            // wherever its last frame put it.
            progressAnimator = ValueAnimator.ofFloat(this.progress.toFloat(), progress.toFloat())
            progressAnimator?.let {
                val animation = it
                // Each frame truncates the animated float to an int and redraws; the target is
                // only reached on the animation's final frame.
                it.addUpdateListener { onProgressAnimationUpdate(this, progress, animation) }
                it.interpolator = interpolator
                it.duration = 80
                it.start()
            }
            return
        }

        this.progress = progress
        invalidate()
    }

    fun setMax(max: Int) {
        // No invalidate here, so a new max shows on the next redraw.
        this.max = max
    }

    companion object {
        private const val TAG = "CircleProgressBar"

        private fun onProgressAnimationUpdate(bar: CircleProgressBar, progress: Int, animation: ValueAnimator) {
            bar.progress = (animation.animatedValue as Float).toInt()
            bar.invalidate()
        }
    }
}
