/*
 * Returns a coroutine scope cached on the controller, creating and storing one on first use.
 */
package transform

import meldavel.SeldaLinController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun getControllerScope(controller: SeldaLinController): CoroutineScope {
    val scopeHolder = controller.getPendingView()
    return if (scopeHolder != null) scopeHolder as CoroutineScope
    else {
        // SupervisorJob keeps one failing child from cancelling the other coroutines on this
        // shared scope.
        val newScopeHolder = ScopeHolder(SupervisorJob() + Dispatchers.Main)
        controller.setPendingView(newScopeHolder)
        newScopeHolder
    }
}
