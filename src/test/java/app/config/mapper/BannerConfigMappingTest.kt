/*
 * Checks how MediatorConfigMapper and AdsConfigMapper turn remote JSON into the banner config. The
 * banner needs a MAX banner unit, a non-empty placement and no enabled flag of 0. Invalid retry
 * and refresh lists are replaced by defaults. MAX serves only as mediator, only for formats that
 * have a unit, and only when its flag is true.
 */
package app.config.mapper

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import app.mediation.config.MediatorConfigMapper
import com.google.gson.Gson
import com.lorrafen.ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The remote ads config as the banner controller receives it: MAX as mediator, the play-screen
 * placement, retry and refresh strategies.
 */
class BannerConfigMappingTest {

    private fun dto(json: String): AdsConfigDto = Gson().fromJson(json, AdsConfigDto::class.java)

    /**
     * MAX is built first from the same DTO and then passed to AdsConfigMapper as the only network
     * and as the mediator.
     */
    private fun banner(dto: AdsConfigDto) =
        MediatorConfigMapper().buildMediatorConfig(dto, true).let { max ->
            AdsConfigMapper().mapConfig(dto, mapOf(AdNetwork.APPLOVIN_MAX to max), emptyMap(), AdNetwork.APPLOVIN_MAX)
        }

    private val maxBanner = """"networks":{"applovinmax":{"mediator":{"banner_adunit":"b1"}}}"""

    @Test
    fun bannerWithMaxUnitAndPlacementIsOnWithSortedRefreshAndFallbackRetry() {
        // The blank placement is dropped, which leaves banner_b_num2 alone.
        val config = banner(dto("""{$maxBanner,"banner":{"placements":["banner_b_num2",""],
            "retry_strategy":[3,1],
            "refresh_strategy":[{"switch_barrier":5,"time_show":30},{"switch_barrier":0}]}}"""))

        assertTrue(config.isEnabled)
        assertTrue(config.mediatorConfig.isEnabled)
        assertEquals(setOf("banner_b_num2"), config.placements)
        // 1 s is under the 2 s minimum, so the whole remote list falls back to the default.
        assertEquals(listOf(2000L, 4000L, 8000L, 16000L, 32000L, 64000L), config.retryStrategy)
        // Refresh entries come out sorted by switch_barrier, so barrier 0 is placed before 5.
        assertEquals(listOf(0, 5), config.refreshStrategy.map { it.switchBarrier })
        // The entry without time_show gets 15000 ms, and time_show 30 becomes 30000 ms.
        assertEquals(listOf(15000L, 30000L), config.refreshStrategy.map { it.getTimeShowMillis(null) })
    }

    @Test
    fun bannerIsOffWithoutUnitPlacementsOrWhenTheRemoteFlagSaysSo() {
        // Without a MAX banner unit the banner is off, even with a placement.
        assertFalse(banner(dto("""{"banner":{"placements":["banner_b_num2"]}}""")).isEnabled)
        assertFalse(banner(dto("""{$maxBanner,"banner":{"placements":[]}}""")).isEnabled)
        assertFalse(banner(dto("""{$maxBanner,"banner":{"enabled":0,"placements":["banner_b_num2"]}}""")).isEnabled)
        // A refresh list that does not start at barrier 0 is replaced by one default rate.
        assertEquals(listOf(0), banner(dto("""{$maxBanner,"banner":{"refresh_strategy":[{"switch_barrier":3}]}}"""))
            .refreshStrategy.map { it.switchBarrier })
    }

    @Test
    fun maxServesOnlyAsMediatorAndOnlyTheFormatsWithAUnit() {
        val max = MediatorConfigMapper().buildMediatorConfig(dto("{$maxBanner}"), true)
        assertTrue(max.canShow(AdType.BANNER, AdProvider.MEDIATOR))
        assertFalse(max.canShow(AdType.INTERSTITIAL, AdProvider.MEDIATOR))
        assertFalse(max.canShow(AdType.BANNER, AdProvider.DALVAVEL))
        // With false passed, MAX is off whatever units it has.
        assertFalse(MediatorConfigMapper().buildMediatorConfig(dto("{$maxBanner}"), false).isEnabled)
    }
}
