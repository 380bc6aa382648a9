/*
 * Keeps the do-not-sell consent state, setting whether consent applies from each region update and
 * emitting a change whenever that flag or the IAB string is written.
 */
package app.ccpa

import app.consent2.BaseConsentStore
import consent.region.AppliesProvider
import consent.region.Region2 as Region
import io.reactivex.rxkotlin.subscribeBy
import calendar.Calendar2

class CcpaRepository(
    private val settings: CcpaPreferences,
    appliesProvider: AppliesProvider,
    calendar: Calendar2
) : BaseConsentStore<DoNotSellStatus>(settings, calendar),
    CcpaConsentHolder {

    init {
        // CCPA applies only in the US_CA region.
        appliesProvider.observeRegion()
            .subscribeBy { region -> updateApplies(region == Region.US_CA) }
    }

    override var iabString: String
        get() = settings.iabCcpaString.get()
        set(value) {
            settings.iabCcpaString.set(value)
            // Emitted after the write, so observers read the new string.
            emitChange()
        }

    private fun updateApplies(value: Boolean) {
        settings.applies.set(value)
        emitChange()
    }

    /**
     * Reads only the stored flag, which changes only when the region stream emits.
     */
    override fun isConsentRequired(): Boolean {
        return settings.applies.get()
    }
}
