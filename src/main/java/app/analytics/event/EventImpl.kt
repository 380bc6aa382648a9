package app.analytics.event

import android.os.Bundle

/**
 * Basic implementation of [Event] interface.
 */
internal data class EventImpl(override val name: String, override val data: Bundle) : Event {

    /**
     * Set at construction. It is not a constructor property, so equals, hashCode and copy ignore
     * it, and a copy gets a fresh time.
     */
    override val timestamp: Long = System.currentTimeMillis()

}
