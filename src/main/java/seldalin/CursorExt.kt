@file:JvmName("CursorExt")

package seldalin

import android.database.Cursor

fun Cursor.getNullableInt(columnIndex: Int): Int? = CursorUtils.getNullableInt(this, columnIndex)

fun Cursor.getNullableString(columnIndex: Int): String? = CursorUtils.getNullableString(this, columnIndex)
