/*
 * Holds the mirror view's state, width, scale, start position and head or multi-drag flags, and
 * prints them with the shared State names.
 */
package com.coloros.seldalin.models.bean

class SeldaLinMirrorInfo : AbsInfo() {
    var viewState = FlashBackConfig.State.NORMAL_DEFAULT_STABLE_STATE
    var isHeadItem = false
    var isMultiDrag = false
    var width = 0
    var scale = 0f
    lateinit var startPosition: IntArray

    /**
     * Needs startPosition assigned with at least two entries, or this throws.
     */
    override fun toString(): String {
        return "SeldaLinMirrorInfo: " + "viewState->" + FlashBackConfig.State.toString(viewState) +
                "\n  isHeadItem->" + isHeadItem + ", " +
                " isMultiDrag->" + isMultiDrag + ", " +
                " width->" + width + ", " +
                " scale->" + scale + ", " +
                "getStartPosition->" + startPosition[0] + "," + startPosition[1] + " " +
                "\n DisplayDataBean->" + bean
    }
}
