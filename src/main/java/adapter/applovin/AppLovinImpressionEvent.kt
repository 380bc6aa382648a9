/*
 * Builds an impression record for a MAX ad and passes the shared fields to ImpressionInfo. It adds
 * MAX-specific parameters when the analytics event is built.
 */
package adapter.applovin

import ads.AdType
import app.analytics.event.Event
import com.lorrafen.ads.AdNetwork
import impression.BidParams
import impression.ImpressionInfo

/**
 * Missing revenue is recorded as 0.0. The network comes from networkName through
 * AdNetworkMapper.
 */
internal class AppLovinImpressionEvent(
    adType: AdType,
    bidParams: BidParams,
    requestTime: Long,
    loadTime: Long,
    adUnitId: String,
    creativeId: String?,
    revenue: Double?,
    val networkName: String,
    override val networkPlacement: String,
    val countryCode: String,
    val dspName: String?
) : ImpressionInfo(
    adType = adType,
    impressionId = bidParams,
    revenue = revenue ?: 0.0,
    requestTimestamp = requestTime,
    loadTimestamp = loadTime,
    network = AdNetworkMapper.toAdNetwork(networkName),
    adUnitId = adUnitId,
    creativeId = creativeId
), NetworkPlacementAd {

    /**
     * Adds the placement, country code and DSP name after the base parameters. The raw networkName
     * is sent only when mapping gave UNKNOWN, so unmapped networks can still be identified.
     */
    override fun addEventParams(eventBuilder: Event.EventBuilder) {
        super.addEventParams(eventBuilder)
        eventBuilder.putString("networkPlacement", networkPlacement)
        eventBuilder.putString("countryCodemax", countryCode)
        eventBuilder.putString("ad_source", dspName)
        if (network == AdNetwork.UNKNOWN) {
            eventBuilder.putString("networkName", networkName)
        }
    }
}
