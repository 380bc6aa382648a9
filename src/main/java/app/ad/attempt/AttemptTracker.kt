/*
 * Collects the timing and outcome of each ad provider into one attempt record for a single
 * impression. beginImpression opens the record, startAttempt and finishAttempt bracket each
 * provider's try, and takeAttempt hands the record out and resets all state. Provider results
 * reach the record only if beginImpression ran before finishAttempt; otherwise they are dropped
 * without a warning.
 */
package app.ad.attempt

import ads.AdProvider
import ads.AdType
import app.ads2.AdProviderData.AdProviderDataBuilder
import app.ads2.ControllerAttemptData
import app.ads2.ControllerAttemptData.ControllerAttemptDataBuilder
import calendar.Calendar2
import impression.BidParams
import app.logging.TaggedLogger
import com.lorrafen.ads.AdNetwork

internal class AttemptTracker(
    private val adType: AdType,
    private val calendar: Calendar2,
    private val log: TaggedLogger
) {

    // region Attempt building
    private val attemptsByProvider: MutableMap<AdProvider, AdProviderDataBuilder> = mutableMapOf()
    /**
     * Null until beginImpression runs, and null again after takeAttempt.
     */
    private var currentAttempt: ControllerAttemptDataBuilder? = null

    fun startAttempt(adProvider: AdProvider) {
        // A repeated start still goes ahead and replaces the pending builder, so the earlier start
        // timestamp is lost.
        if (attemptsByProvider.containsKey(adProvider)) {
            log.logWarning("[ControllerAttemptTracker] ad provider already started")
        }

        val adData = AdProviderDataBuilder(adProvider)
            .setStartTimestamp(calendar.now())

        attemptsByProvider[adProvider] = adData
    }

    fun finishAttempt(
        providerName: AdProvider,
        adNetwork: AdNetwork?,
        cpm: Double?,
        issue: String?
    ) {
        val adData = attemptsByProvider[providerName]
        if (adData == null) {
            log.logWarning("[ControllerAttemptTracker] ad provider was finished before starting")
            return
        }

        adData.setEndTimestamp(calendar.now())

        // A non-null cpm alone marks success; adNetwork may still be null there, and issue is
        // ignored in that branch.
        val providerDataBuilder =
            if (cpm != null) {
                adData.setSuccess(true)
                    .setAdNetwork(adNetwork)
                    .setCpm(cpm)
            } else {
                adData.setIssue(issue)
            }

        currentAttempt?.addProviderData(
            providerDataBuilder.build()
        )

        // Removed even when no attempt is open, so a later finish for the same provider logs a
        // warning.
        attemptsByProvider.remove(providerName)
    }
    // endregion

    // region Attempt taking
    fun beginImpression(impressionId: BidParams) {
        currentAttempt = ControllerAttemptDataBuilder(adType, impressionId)
    }

    /**
     * Returns null when no impression was begun; the reset runs either way and discards providers
     * still in flight.
     */
    fun takeAttempt(): ControllerAttemptData? {
        return currentAttempt?.build()
            .also {
                currentAttempt = null
                attemptsByProvider.clear()
            }
    }
    // endregion
}
