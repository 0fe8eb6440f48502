/*
 * Holds a package name with category, language and number values, where category defaults to -1.
 */
package com.coloros.seldalin.models.bean

data class DiscernRecord(
    var packageName : String? = null,
    var category: Int = -1,
    var language: Int = 0,
    var number: Int = 0
)
