/*
 * Checks how mapWaterfallInfo turns MAX network responses into the app's network attempts. The
 * impression id and ad type pass through unchanged, responses marked not attempted are dropped,
 * and a null waterfall gives an empty attempt list.
 */
package adapter.applovin

import ads.AdType
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxNetworkResponseInfo.AdLoadState
import com.lorrafen.ads.AdNetwork
import impression.id.ImpressionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The MAX waterfall as the interstitial, rewarded and banner loaders report it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class MaxWaterfallMapperTest {

    @Test
    fun attemptedNetworksAreMappedAndSkippedOnesDropped() {
        // The 120 ms latency becomes the attempt's delta, and the placement_id credential becomes
        // its networkPlacement.
        val admob = MaxNetworkResponseInfo(AdLoadState.AD_LOADED, "Google AdMob", 120L)
        admob.credentials.putString("placement_id", "p-1")
        // Of three responses only the not-attempted one is dropped, so two attempts remain; the
        // response with a null load state is kept.
        val waterfall = MaxAdWaterfallInfo(
            null,
            listOf(
                admob,
                MaxNetworkResponseInfo(AdLoadState.AD_LOAD_NOT_ATTEMPTED, "Facebook", 0L),
                MaxNetworkResponseInfo(null, "Some New Net", 40L),
            )
        )
        val id = ImpressionId()

        val info = waterfall.mapWaterfallInfo(id, AdType.INTERSTITIAL)

        assertEquals(id, info.impressionId)
        assertEquals(AdType.INTERSTITIAL, info.adType)
        assertEquals(2, info.networkAttempts.size)
        val first = info.networkAttempts[0]
        assertEquals(AdNetwork.ADMOB.value, first.networkName)
        assertEquals("p-1", first.networkPlacement)
        // AD_LOADED gives success, while the null load state of the second response gives failure.
        assertTrue(first.isSuccess)
        assertEquals(120L, first.delta)
        // No price is set on the response, and the mapped cpm comes out as 0.0.
        assertEquals(0.0, first.cpm, 0.0)
        val second = info.networkAttempts[1]
        // An unmapped network keeps its raw MAX name; a missing placement is empty.
        assertEquals("Some New Net", second.networkName)
        assertEquals("", second.networkPlacement)
        assertEquals(false, second.isSuccess)
    }

    @Test
    fun noWaterfallGivesNoAttempts() {
        // The cast makes the call resolve to the extension on a nullable receiver.
        val info = (null as MaxAdWaterfallInfo?).mapWaterfallInfo(ImpressionId(), AdType.BANNER)
        assertTrue(info.networkAttempts.isEmpty())
    }
}
