package waterfall

import ads.AdType
import impression.BidParams

/**
 * Ties one impression and ad type to a mutable list of network attempts.
 */
data class WaterfallInfo(
        val impressionId: BidParams,

        val adType: AdType,

        val networkAttempts: MutableList<WaterfallNetworkAttempt>
)
