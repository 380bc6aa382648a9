package app.ads.safety

import ads.AdType
import app.events3.EventContributor
import com.lorrafen.ads.AdNetwork
import impression.BidParams

/**
 * Model for ads safety details.
 */
interface SafetyInfo : EventContributor {

    /**
     * Bid parameters.
     */
    val id: BidParams

    /**
     * Ad type from [AdType].
     */
    val adType: AdType

    /**
     * Creative id.
     */
    val creativeId: String

    /**
     * Ad network name from [AdNetwork].
     */
    val adNetwork: AdNetwork
}
