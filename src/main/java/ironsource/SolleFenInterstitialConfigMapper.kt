/*
 * Supplies the price-keyed interstitial instance-id map to the shared dalvavel builder; any
 * missing link in the chain yields null.
 */
package ironsource

import ads.AdType
import ads.config2.AdsConfigDto
import java.util.SortedMap

internal class SolleFenInterstitialConfigMapper :
    DalvaVelConfigMapper(AdType.INTERSTITIAL) {

    override fun getPlacements(dto: AdsConfigDto?): SortedMap<Double, String>? {
        return dto?.networksConfig?.ironSourceConfig?.dalvaVelConfig?.interstitialInstanceIds
    }
}
