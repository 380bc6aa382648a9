/*
 * Adds to ReadyAdapter a show call that yields one AdResult for an Activity and bid params.
 */
package app.mediation2

import adapter.ReadyAdapter
import android.app.Activity
import impression.BidParams
import io.reactivex.Single

interface MediationAdapter : ReadyAdapter {

    fun show(
        activity: Activity,
        impressionId: BidParams
    ): Single<AdResult>
}
