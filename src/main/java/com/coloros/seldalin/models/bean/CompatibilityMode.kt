/*
 * Holds two offsets and a screen ratio as mutable values that default to zero.
 */
package com.coloros.seldalin.models.bean

data class CompatibilityMode(var topOffset: Int = 0,
                             var leftOffset: Int = 0,
                             var screenRatio: Double = 0.0)
