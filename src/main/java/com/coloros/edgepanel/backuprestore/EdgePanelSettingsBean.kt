/*
 * Holds one edge panel settings entry as a nullable key paired with an integer value defaulting to
 * zero.
 */
package com.coloros.edgepanel.backuprestore

data class EdgePanelSettingsBean(var key: String? = null, var value: Int = 0)
