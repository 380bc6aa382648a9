/*
 * An adapter contract that shows an ad for an activity and emits one load result.
 */
package app.ads.manager

import adapter.ReadyAdapter
import android.app.Activity
import impression.BidParams
import io.reactivex.Single

interface AdDisplayer : ReadyAdapter {

    fun showAd(activity: Activity, impressionId: BidParams): Single<AdLoadResult>

}
