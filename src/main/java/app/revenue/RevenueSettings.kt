package app.revenue

import com.f2prateek.rx.preferences2.Preference

/**
 * Stored ad revenue and the time it was last sent.
 */
interface RevenueSettings {
    val revenue: Preference<Double>
    val revenueSentTime: Preference<Long>
}
