/*
 * Adds the Adjust activity state's time spent in seconds and its session count to each event's
 * params, reading the state anew on every call.
 */
package analytics2

import app.events2.EtsEvent
import com.adjust.sdk.ActivityStateProvider
import java.lang.reflect.InvocationTargetException

class ActivityStateEnricher(
    private val adjustActivityStateProvider: ActivityStateProvider
) : EventEnricher {

    /**
     * Reflection failures from reading the state are not caught here and reach the caller.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun enrich(event: EtsEvent) {
        val state = adjustActivityStateProvider.getState()
        event.params.apply {
            putLong("time_spent", state.timeSpentSeconds)
            putInt("session_count", state.sessionCount)
        }
    }
}
