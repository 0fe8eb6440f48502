// Stand-in for the card SDK's file sharing: gives the uri under which the card host reads a file
// the app wrote.
package com.oplus.pantanal.seedling.file

import android.content.Context
import android.net.Uri
import java.io.File

object FileShareHelper {
    fun getShareFileUri(path: String, context: Context): Uri = Uri.fromFile(File(path))
}
