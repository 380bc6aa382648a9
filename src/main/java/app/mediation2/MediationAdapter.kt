package app.mediation2

import adapter.ReadyAdapter
import android.app.Activity
import impression.BidParams
import ss.x_2

interface MediationAdapter : ReadyAdapter {

    /**
     * Shows an ad in activity; the outcome is delivered as an AdResult.
     */
    fun show(
        activity: Activity,
        impressionId: BidParams
    ): x_2<AdResult>
}
