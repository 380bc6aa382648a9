/*
 * Feeds RewardedStateTracker raw ad and activity states and reads back the states it publishes.
 * Reward state 4 must appear only after a completed ad.
 */
package app.rewarded

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ads2.AdsManager grants the reward on rewarded callback state 4 (completed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class RewardedStateTrackerTest {

    @Test
    fun rewardIsReportedOnlyWhenTheAdCompleted() {
        val tracker = RewardedStateTracker()
        // test() subscribes before any state is set, so every published value is captured in
        // order.
        val seen = tracker.stateObservable.test()
        // loaded, show requested, shown, rewarded, closed, destroyed
        listOf(0, 2, 3, 6, 7, 8).forEach(tracker::setAdState)
        assertEquals(listOf(0, 1, 2, 4, 5, 0), seen.values())
    }

    @Test
    fun closedWithoutRewardOrFailedShowNeverReportsTheReward() {
        val tracker = RewardedStateTracker()
        val seen = tracker.stateObservable.test()
        listOf(0, 3, 7).forEach(tracker::setAdState)
        // Activity states go through a separate setter. Mixed with the ad states, they still never
        // produce 4.
        listOf(0, 4).forEach(tracker::setActivityState)
        assertEquals(listOf(0, 1, 2, 5, 1, 0), seen.values())
    }
}
