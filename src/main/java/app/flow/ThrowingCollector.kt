/*
 * Collector whose every emit throws the preset exception, which must be assigned before any
 * emission.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

internal class ThrowingCollector : FlowCollector<Any?> {

    lateinit var exception: Throwable

    override suspend fun emit(value: Any?) {
        throw exception
    }

}
