/*
 * Checks how the AdMob, BidMachine and Unity mappers read one AdsConfigDto. Each network is
 * enabled only with its own ids. canShow answers per ad type and provider from the dalvavel
 * network lists and that network's units.
 */
package app.admob.config

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import app.bidmachine.config.BidMachineConfigMapper
import app.dalvavel.config.DalvaVelConfigFactory
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Which post-bid networks the remote config switches on, per ad type.
 */
class NetworkConfigMappingTest {

    /**
     * The banner and interstitial lists stay fixed and say which networks each type may use; only
     * the networks block varies per case.
     */
    private fun dto(networks: String): AdsConfigDto = Gson().fromJson(
        """{"banner":{"dalvavel":{"networks":["admob"]}},
            "interstitial":{"dalvavel":{"networks":["admob","bidmachine","unityads"]}},
            "networks":{$networks}}""", AdsConfigDto::class.java
    )

    @Test
    fun adMobServesTheTypesThatListItAndHaveUnitsWithPricesInDollars() {
        // Unit keys are divided by 1000, so "500" gives 0.5 and "20" gives 0.02, and the keys come
        // out in ascending order.
        val config = AdMobConfigMapper().map(dto(""""admob":{"dalvavel":{"banner_adunits":{"500":"hi","20":"lo"}}}"""))

        assertTrue(config.isEnabled)
        assertTrue(config.canShow(AdType.BANNER, AdProvider.DALVAVEL))
        // Listed for interstitials, but without ad units.
        assertFalse(config.canShow(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
        // Only the DALVAVEL provider is served, and MEDIATOR is refused.
        assertFalse(config.canShow(AdType.BANNER, AdProvider.MEDIATOR))
        assertEquals(listOf(0.02, 0.5), config.dalvaVelBannerConfig.adUnitIds.keys.toList())
    }

    @Test
    fun bidMachineAndUnityNeedTheirIds() {
        val bidMachine = BidMachineConfigMapper().map(dto(""""bidmachine":{"seller_id":"7"}"""))
        assertTrue(bidMachine.isEnabled)
        assertTrue(bidMachine.canShow(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
        // BidMachine is listed only for interstitials, so banners are refused even with a
        // seller_id.
        assertFalse(bidMachine.canShow(AdType.BANNER, AdProvider.DALVAVEL))
        assertFalse(BidMachineConfigMapper().map(dto(""""bidmachine":{}""")).isEnabled)

        val unityPlacements = """"dalvavel":{"inter_placements":{"1000":"u1"}}"""
        val unity = DalvaVelConfigFactory().mapDalvaVel(dto(""""unityads":{"game_id":"g",$unityPlacements}"""))
        assertTrue(unity.isEnabled)
        assertTrue(unity.canShow(AdType.INTERSTITIAL, AdProvider.DALVAVEL))
        assertFalse(unity.canShow(AdType.REWARDED, AdProvider.DALVAVEL))
        // Without game_id Unity stays off, even with its placements.
        assertFalse(DalvaVelConfigFactory().mapDalvaVel(dto(""""unityads":{$unityPlacements}""")).isEnabled)
    }
}
