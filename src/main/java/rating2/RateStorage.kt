/*
 * Contract for persisting rating-dialog state: a disable flag, the view and rate counters, the
 * rated flag, and the show decision.
 */
package rating2

import app.rate2.RateConfig

/**
 * Data store for rating system.
 */
internal interface RateStorage {
    var isRateDisabled: Boolean
    var viewCount: Int
    var rateCount: Int

    fun shouldShowRate(rateConfig: app.rate2.RateConfig): Boolean

    fun setRated(value: Boolean)
}
