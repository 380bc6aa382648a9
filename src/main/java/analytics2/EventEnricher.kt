/*
 * Contract for steps that add fields to an event's params in place.
 */
package analytics2

import app.events2.EtsEvent
import java.lang.reflect.InvocationTargetException

interface EventEnricher {
    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun enrich(event: EtsEvent)
}
