/*
 * Converts MAX waterfall info into the app's WaterfallInfo, with one attempt for each network MAX
 * actually tried. A null info gives a zero price and an empty attempt list.
 */
package adapter.applovin

import ads.AdType
import ads.tracking.multiplyByThousand
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxNetworkResponseInfo.AdLoadState
import com.lorrafen.ads.AdNetwork
import impression.BidParams
import waterfall.WaterfallInfo
import waterfall.WaterfallNetworkAttempt

internal fun MaxAdWaterfallInfo?.mapWaterfallInfo(
    impressionId: BidParams,
    adType: AdType
): WaterfallInfo {
    // Applies multiplyByThousand to the loaded ad's revenue, or uses 0.0 when no ad loaded. Every
    // attempt below reuses this single value as its cpm.
    val price = this?.loadedAd?.let { it.revenue.multiplyByThousand() } ?: 0.0

    val attempts: List<WaterfallNetworkAttempt> = this
        ?.networkResponses
        ?.filter { it.adLoadState != AdLoadState.AD_LOAD_NOT_ATTEMPTED }
        ?.map {
            val rawName = it.mediatedNetwork.name
            // Known networks report their AdNetwork value. UNKNOWN falls back to the raw MAX name
            // so that name is kept.
            val adNetworkName = AdNetworkMapper.toAdNetwork(rawName)
                .takeIf { it != AdNetwork.UNKNOWN }
                ?.value
                ?: rawName
            // A missing placement id becomes an empty string.
            val placement = it.credentials.getString("placement_id") ?: ""
            val success = it.adLoadState == AdLoadState.AD_LOADED
            WaterfallNetworkAttempt(
                networkName = adNetworkName,
                networkPlacement = placement,
                cpm = price,
                isSuccess = success,
                delta = it.latencyMillis
            )
        }
        ?: listOf()

    return WaterfallInfo(
        impressionId = impressionId,
        adType = adType,
        networkAttempts = attempts.toMutableList()
    )
}
