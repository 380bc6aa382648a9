/*
 * Feeds SolleFenMapper an ads config whose post-bid setup lists two interstitial instances, and
 * checks the mapped result. Post-bid turns on when there is an app key and the network is named in
 * the interstitial network set; the cases here drop one of the two and get it off.
 */
package ironsource

import ads.config2.AdsConfigDto
import ads.config2.InterstitialConfig
import ads.config2.NetworksConfigDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TreeMap

/**
 * The IronSource post-bid config as AdConfigResolver builds it from the remote ads config.
 */
class SolleFenMapperTest {

    /**
     * Instance prices 1500.0 and 500.0 map to 1.5 and 0.5, and the TreeMap keeps them sorted
     * ascending.
     */
    private fun dto(appKey: String?, networks: Set<String>) = AdsConfigDto(
        interstitialConfig = InterstitialConfig(
            dalvaVel = InterstitialConfig.InterstitialDalvaVelConfig(networks = networks)
        ),
        networksConfig = NetworksConfigDto(
            ironSourceConfig = NetworksConfigDto.IronSourceConfigDto(
                appKey = appKey,
                dalvaVelConfig = NetworksConfigDto.IronSourceConfigDto.DalvaVelConfigDto(
                    interstitialInstanceIds = TreeMap(mapOf(1500.0 to "i-high", 500.0 to "i-low")),
                    interPriority = 2,
                )
            )
        )
    )

    @Test
    fun listedNetworkWithAppKeyEnablesInterstitialPostBidWithScaledPrices() {
        val config = SolleFenMapper().map(dto("key", setOf("ironsource")))

        assertTrue(config.isEnabled)
        assertEquals("key", config.appKey)
        val inter = config.dalvaVelInterstitialConfig
        assertTrue(inter.isEnabled)
        // Prices come in thousandths.
        assertEquals(mapOf(0.5 to "i-low", 1.5 to "i-high"), inter.instanceIds.toMap())
        // The interstitial priority 2 passes through to the auction config.
        assertEquals(2, inter.auctionConfig.priority)
        // No rewarded instances: rewarded post-bid stays off.
        assertFalse(config.dalvaVelRewardedConfig.isEnabled)
    }

    @Test
    fun missingAppKeyOrUnlistedNetworkTurnsItOff() {
        assertFalse(SolleFenMapper().map(dto(null, setOf("ironsource"))).isEnabled)
        // Without "ironsource" in the set, the whole config and its interstitial part are off,
        // even with a key.
        val unlisted = SolleFenMapper().map(dto("key", setOf("admob")))
        assertFalse(unlisted.isEnabled)
        assertFalse(unlisted.dalvaVelInterstitialConfig.isEnabled)
    }
}
