package transform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine scope of a controller's transforms. SeldaLinController.destroy closes it, which
 * cancels the work still running in it.
 */
class ScopeHolder(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {
    override fun close() {
        coroutineContext.cancel()
    }
}
