/*
 * Data holder for a revenue event's name, data bundle, amount and currency.
 */
package app.analytics.event

import android.os.Bundle

/**
 * Basic implementation of [RevenueEvent].
 */
internal data class RevenueEventImpl(override val name: String, override val data: Bundle, override val revenue: Double, override val currency: String) : RevenueEvent {
    /**
     * Set when the object is created; it sits in the class body, so equals and hashCode ignore it.
     */
    override val timestamp: Long = System.currentTimeMillis()
}
