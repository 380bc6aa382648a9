package adapter.applovin

import ads.core2.AdNetworkController
import maxconfig.MaxConfig

/**
 * MaxConfig controller that also exposes the AppLovin country code.
 */
internal interface AppLovinCountryInfo : AdNetworkController<MaxConfig> {

    val countryCode: String
}
