/*
 * Controller contract for AdMob, typed by its AdMobConfig.
 */
package admob

import ads.core2.AdNetworkController
import admob2.AdMobConfig

interface AdMobNetworkApi : AdNetworkController<AdMobConfig>
