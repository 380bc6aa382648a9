/*
 * Records when the latest interstitial and rewarded events arrive, for reading through
 * AdTimestampSource. Both subscriptions start in the constructor, so only events emitted after
 * construction count. Each stream is filtered to one code, and each matching event overwrites its
 * field with calendar.now().
 */
package ads

import io.reactivex.Observable
import calendar.Calendar2

class AdTimestampTracker(interstitialObservable: Observable<Int>,
                         rewardedObservable: Observable<Int>,
                         calendar: Calendar2) : AdTimestampSource {

    /**
     * Stays 0 until the first matching event arrives, so 0 means no such event since construction.
     */
    override var interstitialTime: Long = 0
        private set

    override var rewardedTime: Long = 0
        private set

    init {
        // Example: an interstitial stream emitting 3, 4, 4 updates interstitialTime twice and
        // keeps the time of the last 4. The 3 is ignored.
        interstitialObservable.filter { isInterstitialEvent(it) }
                .subscribe { recordInterstitialTime(this, calendar, it) }
        rewardedObservable.filter { isRewardedEvent(it) }
                .subscribe { recordRewardedTime(this, calendar, it) }
    }

    companion object {
        // interstitial event code 4
        private fun isInterstitialEvent(adType: Int): Boolean {
            return adType == 4
        }

        private fun recordInterstitialTime(tracker: AdTimestampTracker,
                                           calendar: Calendar2,
                                           adType: Int?) {
            // Later events overwrite earlier times; no history is kept.
            tracker.interstitialTime = calendar.now()
        }

        // rewarded event code 5
        private fun isRewardedEvent(adType: Int): Boolean {
            return adType == 5
        }

        private fun recordRewardedTime(tracker: AdTimestampTracker,
                                       calendar: Calendar2,
                                       adType: Int?) {
            tracker.rewardedTime = calendar.now()
        }
    }
}
