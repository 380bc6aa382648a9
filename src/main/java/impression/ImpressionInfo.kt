/*
 * Holds one loaded ad's facts as constructor values and writes them into an analytics event.
 * addEventParams lets the cycle id add its own parameters first, then adds format, network,
 * revenue and the unit and creative ids. The two timestamps are kept but not put into the event,
 * and toString leaves out creativeId.
 */
package impression

import ads.AdType
import app.analytics.event.Event
import com.lorrafen.ads.AdNetwork

/**
 * The plain [ImpressionData] that each ad loader fills when a network answers with an ad.
 */
open class ImpressionInfo(
    override val adType: AdType,
    impressionId: BidParams,
    override val revenue: Double,
    override val requestTimestamp: Long,
    override val loadTimestamp: Long,
    override val network: AdNetwork,
    override val adUnitId: String? = null,
    override val creativeId: String? = null
) : ImpressionData {

    override val id: BidParams = impressionId

    override fun addEventParams(eventBuilder: Event.EventBuilder) {
        id.contributeEvents(eventBuilder)
        eventBuilder.putString("ad_type", adType.value)
        eventBuilder.putString("networkName", network.value)
        eventBuilder.putDouble("revenue", revenue)
        eventBuilder.putString("adUnitId", adUnitId)
        eventBuilder.putString("creativeId", creativeId)
    }

    override fun toString(): String =
        "ImpressionInfo(adType=$adType, id=$id, network=$network, revenue=$revenue, adUnitId=$adUnitId)"
}
