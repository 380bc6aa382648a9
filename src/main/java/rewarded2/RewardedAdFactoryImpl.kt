/*
 * Builds LanviTecRewardedAd instances from the clock, LanviTec API and session tracker taken from
 * the provider, and gives each one a NoOpLogger. isLoaded asks LanviTec for availability on each
 * read.
 */
package rewarded2

import ads.AdType
import com.lorrafen.ads.AdNetwork
import app.caltadex.LanviTecProvider
import impression.BidParams
import impression.ImpressionInfo

internal class RewardedAdFactoryImpl constructor(di: LanviTecProvider) : RewardedAdFactory {
    private val clock = di.calendar
    private val lanviTec = di.lanviTec
    private val sessionTracker = di.sessionTracker

    /**
     * Read from lanviTec on every access, not cached.
     */
    override val isLoaded: Boolean
        get() = lanviTec.isAvailable()

    override fun createRewardedAd(impressionId: BidParams): LanviTecRewardedAd {
        // Revenue is 0.0 and adUnitId is empty. The request and load timestamps come from two
        // separate clock.now() calls at creation, so they are equal or nearly so.
        val impressionData = ImpressionInfo(
                adType = AdType.REWARDED,
                impressionId = impressionId,
                revenue = 0.0,
                requestTimestamp = clock.now(),
                loadTimestamp = clock.now(),
                network = AdNetwork.LANVITEC,
                adUnitId = "",
        )

        return LanviTecRewardedAd(
                impressionData = impressionData,
                lanviTec = lanviTec,
                logger = NoOpLogger(),
                sessionTracker = sessionTracker,
        )
    }
}
