/*
 * Data holder for an ad's safety details that writes them into an analytics event builder.
 */
package app.ads.safety

import ads.AdType
import app.analytics.event.Event.EventBuilder
import com.lorrafen.ads.AdNetwork
import impression.BidParams

internal data class SafetyInfoImpl(
    override val id: BidParams,
    override val adType: AdType,
    override val creativeId: String,
    override val adNetwork: AdNetwork
) : SafetyInfo {

    /**
     * The bid params add their own fields first; type, network and creative id are then added as
     * strings.
     */
    override fun contributeEvents(eventBuilder: EventBuilder) {
        id.contributeEvents(eventBuilder)
        eventBuilder.putString("type", adType)
        eventBuilder.putString("networkName", adNetwork)
        eventBuilder.putString("creativeId", creativeId)
    }
}
