// Stand-in for the flash-views SDK's display targets: a bit set of the screens the views may
// show upon; no bit set falls back to the default target 1.
package com.oplus.flashbacksdk

object Target {
    const val DEFAULT = 1

    @JvmStatic
    fun validParameter(target: Int): Int = if (target > 0) target else DEFAULT
}
