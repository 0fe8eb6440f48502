package transform

import android.content.Context
import com.coloros.seldalin.models.bean.DisplayDataBean

/**
 * Handles the guidance beans (transaction type 302) of one game: it saves the game's timing
 * information and restores it as a countdown while the game is not in front.
 */
abstract class BaseTransform(val context: Context) {

    /** Saves or clears the timing information that the bean carries. */
    abstract fun updateTransInfo(data: DisplayDataBean?): Boolean

    /** Clears the saved timing information. */
    abstract fun resetTransInfo()

    /** Shows the saved timing information on the bean. */
    abstract fun restoreTransInfo(data: DisplayDataBean)

    /** Only a bean that names its package can be saved or restored. */
    fun checkValid(packageName: String?): Boolean = !packageName.isNullOrEmpty()

    /** A type 302 bean for this transform's game, from SeldaLinController. */
    fun handleSeldaLin(data: DisplayDataBean): Boolean = updateTransInfo(data)
}
