package event.registration

import app.events2.EtsEvent
import io.reactivex.Observable
import java.lang.reflect.InvocationTargetException

/**
 * Register event controller interface.
 */
internal interface RegisterEventController {

    /**
     * Register event.
     * @param event [EtsEvent] instance.
     */
    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Callers must handle the listed reflection exceptions, which registering an event may throw.
     */
    fun registerEvent(event: EtsEvent)

    /**
     * Stream registered immediate events id.
     */
    fun getRegisterEventStream(): Observable<Long>

}
