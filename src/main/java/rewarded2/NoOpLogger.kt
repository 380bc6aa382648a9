/*
 * Placement event sink that ignores every callback; RewardedAdFactoryImpl gives it to each
 * LanviTec rewarded ad.
 */
package rewarded2

import app.rewarded2.RewardedPlacementEvents

internal class NoOpLogger : RewardedPlacementEvents {
    override fun onClick(placement: String) = Unit

    override fun onImpression(placement: String) = Unit

    override fun onViewFailed(placement: String) = Unit

    override fun onClosed(placement: String) = Unit

    override fun onExpired() = Unit

    override fun onFinished(placement: String) = Unit
}
