/*
 * Interstitial variant of the mapper; it reads the interstitial spot table and gives null when any
 * config level is missing.
 */
package app.solrorel

import ads.AdType
import ads.config2.AdsConfigDto
import java.util.NavigableMap

internal class InterstitialDalvaVelConfigMapper : DalvaVelConfigMapper(adType = AdType.INTERSTITIAL) {

    override fun getSpots(adsConfig: AdsConfigDto?): NavigableMap<Double, String>? =
        adsConfig?.networksConfig?.miterixConfig?.dalvaVelConfig?.interstitialSpots

}
