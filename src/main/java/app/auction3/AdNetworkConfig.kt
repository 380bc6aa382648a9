/*
 * Per-network settings: an enabled flag, its network, and a show check for each ad type and
 * provider.
 */
package app.auction3

import ads.AdProvider
import ads.AdType
import com.lorrafen.ads.AdNetwork

interface AdNetworkConfig {
    val isEnabled: Boolean
    val adNetwork: AdNetwork
    fun canShow(adType: AdType, adProvider: AdProvider): Boolean
}
