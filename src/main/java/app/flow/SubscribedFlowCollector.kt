/*
 * Wraps a downstream collector: onSubscription runs a suspend action against a SafeCollector built
 * from the downstream and the caller's coroutine context, and emit passes values through
 * unchanged. When the downstream is itself a SubscribedFlowCollector, its own onSubscription runs
 * afterwards, so chained actions run outermost first.
 */
package app.flow

import ix.SafeCollector
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

/**
 * Runs [subscribeAction] on subscription and passes the call on to a downstream [SubscribedFlowCollector].
 */
internal class SubscribedFlowCollector<in T>(
    @JvmField var downstream: FlowCollector<T>,
    @JvmField var subscribeAction: suspend (FlowCollector<T>) -> Unit
) : FlowCollector<T> {

    suspend fun onSubscription() {
        val wrapped = SafeCollector(downstream, coroutineContext)
        try {
            subscribeAction(wrapped)
        } catch (e: Throwable) {
            wrapped.releaseIntercepted()
            throw e
        }
        wrapped.releaseIntercepted()

        // Propagate callback.
        (downstream as? SubscribedFlowCollector<*>)?.onSubscription()
    }

    override suspend fun emit(value: T) {
        downstream.emit(value)
    }

}
