package transform

import android.content.Context
import com.coloros.seldalin.models.bean.AppItem
import meldavel.SeldaLinController

/**
 * Finds the guidance transform of a game package for SeldaLinController.
 */
class GuidanceManager(context: Context, controller: SeldaLinController) {
    private val transforms: MutableMap<String, BaseTransform> = hashMapOf(
        AppItem.PKG_FOR_LOL to LolTransform(context, controller),
        AppItem.PKG_FOR_PUBG_CN to PubgTransform(context, controller),
    )

    fun getTransform(packageName: String?): BaseTransform? = transforms[packageName]

    fun release() {
        transforms.clear()
    }
}
