package app.ads.mediation

import ads.AdProvider
import ads.AdType
import app.events3.EventContributor
import com.lorrafen.ads.AdNetwork

/**
 * Holds info about current ad load state.
 */
interface AdControllerLoadStateInfo : EventContributor {

    val type: AdType
    val impressionId: String
    /**
     * network and provider may be null; CrashController routes a state with a null provider to
     * setUserInfo.
     */
    val network: AdNetwork?
    val provider: AdProvider?
    val creativeId: String?

}
