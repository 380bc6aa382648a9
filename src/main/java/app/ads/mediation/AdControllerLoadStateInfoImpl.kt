/*
 * Stores one ad type's load state and writes it into analytics events, prefixing every key with
 * the ad type's value so that banner, interstitial and rewarded states can share one event without
 * their keys clashing.
 */
package app.ads.mediation

import ads.AdProvider
import ads.AdType
import app.analytics.event.Event
import com.lorrafen.ads.AdNetwork

internal data class AdControllerLoadStateInfoImpl(
    override val type: AdType,
    override val impressionId: String,
    override val provider: AdProvider? = null,
    override val network: AdNetwork? = null,
    override val creativeId: String? = null
) : AdControllerLoadStateInfo {

    override fun contributeEvents(eventBuilder: Event.EventBuilder) {
        // The keys take the form "<type.value>_impressionId". Provider, network and creativeId are
        // passed on as they are, even when null.
        eventBuilder.putString("${type.value}_impressionId", impressionId)
        eventBuilder.putString("${type.value}_provider", provider)
        eventBuilder.putString("${type.value}_networkName", network)
        eventBuilder.putString("${type.value}_creativeId", creativeId)
    }
}
