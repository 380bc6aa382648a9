/*
 * Exposes the MAX country code through the ad network controller.
 */
package adapter.applovin

import ads.core2.AdNetworkController
import maxconfig.MaxConfig

interface AppLovinCountryInfo : AdNetworkController<MaxConfig> {

    val countryCode: String
}
