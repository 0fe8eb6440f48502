package com.coloros.seldalin.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that reports its focus state from [focusedManually] (true by default), which the marquee needs to run.
 */
class MarqueeTextView(context: Context, attr: AttributeSet): AppCompatTextView(context, attr) {
    /**
     * Setting this to false makes isFocused report false even while the view actually holds focus.
     */
    var focusedManually = true

    override fun isFocused(): Boolean {
        return focusedManually
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
    }
}
