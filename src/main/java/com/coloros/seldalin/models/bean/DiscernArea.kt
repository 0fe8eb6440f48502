/*
 * Describes a rectangle to cut from a screenshot for one package, along with base width and
 * density, several offset fields, a numeric range and a list of CompatibilityMode entries. Every
 * field is mutable and has a default. The list starts empty rather than null, and minNum and
 * maxNum default to 6 and 55.
 */
package com.coloros.seldalin.models.bean

import java.util.ArrayList

/**
 * Equality, hashing and copy are generated from every constructor field, including the list.
 */
data class DiscernArea(
        /**
         * 想要识别的应用的包名
         */
        var pkg: String? = null,
        /**
         * 屏幕截屏后图片上需要截取的区域的top值
         */
        var top: Float = 0f,
        /**
         * 屏幕截屏后图片上需要截取的区域的left
         */
        var left: Float = 0f,
        /**
         * 需要截取的区域的宽度
         */
        var width: Float = 0f,
        /**
         * 需要截取的区域的高度
         */
        var height: Float = 0f,
        /**
         * 基础机型的宽度
         */
        var basicWidth: Int = 0,
        var basicDensity: Float = 0f,
        /**
         * 指明需要截图的方式
         */
        var imageType: Int = 0,
        var densityChangeOffset: Int = 0,
        var uiModelChangeOffset: Int = 0,
        var padVerticalOffset: Int = 0,
        var padHorizontalOffset: Int = 0,
        /**
         * 截取的图片上识别数值的相关配置
         */
        var minNum: Int = 6,
        var maxNum: Int = 55,
        var compatibilityModeList: ArrayList<CompatibilityMode> = ArrayList()
) {
}
