/*
 * Rewarded ad backed by the LanviTec cross-promo API. It subscribes to LanviTec rewarded events at
 * construction and maps them to rewarded state transitions. It shows through LanviTec only after
 * the base class accepts the show, and it disposes the subscription on destroy.
 */
package rewarded2

import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import lanvitec.LanviTecApi
import impression.ImpressionData
import app.rewarded2.RewardedPlacementEvents
import session.SessionManager
import io.reactivex.disposables.Disposable

class LanviTecRewardedAd(
        impressionData: ImpressionData,
        private val lanviTec: LanviTecApi,
        logger: RewardedPlacementEvents,
        sessionTracker: SessionManager,
) : RewardedImpl(
        impressionData,
        logger,
        sessionTracker
) {

    private var promoSubscription: Disposable? = null

    init {
        promoSubscription = lanviTec.observeRewardedEvents()
                .subscribe(::handleLanviTecState)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // When super.show returns false, LanviTec is never asked to show.
        return when (super.show(placement, activity)) {
            true -> lanviTec.showRewarded(activity)
            false -> false
        }
    }

    override fun destroy() {
        promoSubscription?.dispose()
        promoSubscription = null
        super.destroy()
    }

    // Maps cross-promo rewarded events to rewarded states.
    private fun handleLanviTecState(state: Int?) {
        // Null codes and codes outside the three mapped ones are ignored.
        if (state != null) {
            when (state) {
                101 -> requestTransition(3)
                103 -> requestTransition(6)
                102 -> requestTransition(7)
            }
        }
    }
}
