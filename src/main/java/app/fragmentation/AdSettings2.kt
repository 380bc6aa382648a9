package app.fragmentation

import app.consent.AdsConsent
import com.lorrafen.ads.AdNetwork

/**
 * Implementations that do not extend BaseAdNetworkFragment are created by FragmentLoader through a
 * no-argument constructor, which may be private.
 */
interface AdSettings2 {

    /**
     * Return the ad network of this fragment.
     */
    val adNetwork: AdNetwork

    /**
     * Enable or disable test mode.
     */
    val enableTesting: ((Boolean) -> Unit)?

    /**
     * Consumer for bool consent.
     */
    val boolConsentConsumer: ((Boolean) -> Unit)?

    /**
     * Consumer for iab consent.
     *
     * @see AdsConsent
     */
    val iabConsentConsumer: ((AdsConsent) -> Unit)?
}
