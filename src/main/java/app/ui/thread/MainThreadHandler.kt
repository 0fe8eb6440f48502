/*
 * Provides a shared coroutine dispatcher on the main looper, backed by an asynchronous Handler
 * obtained through reflection.
 */
package app.ui.thread

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        // Null when the async main-thread handler cannot be created
        @JvmField
        val mainDispatcher: HandlerDispatcher? = kotlin.runCatching {
            // Any failure while creating the handler is swallowed by runCatching, which leaves the
            // dispatcher null.
            createHandler(
                Looper.getMainLooper(),
                true
            ).asCoroutineDispatcher()
        }.getOrNull()

        @JvmStatic
        fun createHandler(looper: Looper, async: Boolean): Handler {
            // getDeclaredMethod throws if createAsync is absent. invoke takes a null receiver
            // because the method is static.
            if (async) {
                // Handler.createAsync is looked up reflectively
                val createAsyncMethod = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                return createAsyncMethod.invoke(null, looper) as Handler
            }
            return Handler(looper)
        }
    }
}
