package impression

import ads.AdType
import app.analytics.event.Event
import com.lorrafen.ads.AdNetwork

/**
 * What is known of one loaded ad: its cycle id, format, network, price, timing and unit.
 */
interface ImpressionData {
    val id: BidParams
    val adType: AdType
    val network: AdNetwork

    /**
     * The ad's price (revenue of one impression) as the network reported it, 0.0 when unknown.
     */
    val revenue: Double
    val requestTimestamp: Long
    val loadTimestamp: Long
    val adUnitId: String?
    val creativeId: String?

    /**
     * Puts the fields of this ad into [eventBuilder].
     */
    fun addEventParams(eventBuilder: Event.EventBuilder)
}
