package unity2

import ads.core2.AdNetworkController
import unity.UnityConfig

/**
 * UnityAds provider.
 */
interface UnityProvider : AdNetworkController<UnityConfig>
