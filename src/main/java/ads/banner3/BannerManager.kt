/*
 * Contract for a banner source that attaches to an activity and container, loads a banner per bid,
 * and unregisters; readiness comes from ReadyAdapter.
 */
package ads.banner3

import adapter.ReadyAdapter
import android.app.Activity
import app.banner.BannerContainer
import impression.BidParams
import io.reactivex.Single

internal interface BannerManager : ReadyAdapter {
    fun attach(activity: Activity, bannerContainer: BannerContainer)
    fun load(impressionId: BidParams, params: BannerLoadParams): Single<BannerResult>
    fun unregister()
}
