/*
 * Timing, type and onboarding data for a seasonal event, with every time value held as a Long.
 */
package app.config2

import app.seasons.SeasonType

interface SeasonalEvent {
    val id: Int
    val analyticsId: String?
    val type: SeasonType
    val start: Long
    val end: Long
    val comingSoon: Long
    val mutedAfter: Long
    val onBoardingType: Int
}
