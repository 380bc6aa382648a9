package adapter.applovin

import ads.AdType
import app.analytics.event.Event
import com.lorrafen.ads.AdNetwork
import impression.BidParams
import impression.ImpressionInfo

/**
 * Missing revenue is recorded as 0.0. The network comes from networkString through
 * AdNetworkMapper.
 */
internal class AppLovinImpressionEvent(
    adType: AdType,
    id: BidParams,
    requestedTimestamp: Long,
    loadedTimestamp: Long,
    adUnit: String,
    creativeId: String?,
    revenue: Double?,
    val networkString: String,
    override val networkPlacement: String,
    val countryCode: String,
    val adSource: String?
) : ImpressionInfo(
    adType = adType,
    impressionId = id,
    revenue = revenue ?: 0.0,
    requestTimestamp = requestedTimestamp,
    loadTimestamp = loadedTimestamp,
    network = AdNetworkMapper.toAdNetwork(networkString),
    adUnitId = adUnit,
    creativeId = creativeId
), NetworkPlacementAd {

    override fun addEventParams(eventBuilder: Event.EventBuilder) {
        super.addEventParams(eventBuilder)
        eventBuilder.putString("networkPlacement", networkPlacement)
        eventBuilder.putString("countryCodemax", countryCode)
        eventBuilder.putString("ad_source", adSource)
        // The raw name is sent only when mapping gave UNKNOWN, so an unmapped network still shows
        // up in the event.
        if (network == AdNetwork.UNKNOWN) {
            eventBuilder.putString("networkName", networkString)
        }
    }
}
