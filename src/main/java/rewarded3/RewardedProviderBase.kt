package rewarded3

import ads.AdType
import ads.config.AdNetworkSettings
import app.adapter.BaseBidder
import app.rewarded.RewardedAdApi
import calendar.Calendar2

/**
 * Fixes the ad type to REWARDED and the params type to RewardedDalvaVelParams.
 */
abstract class RewardedProviderBase<ProviderT : AdNetworkSettings>(
    provider: ProviderT,
    calendar: Calendar2
) : BaseBidder<RewardedDalvaVelParams, RewardedAdApi, ProviderT>(AdType.REWARDED, provider, calendar)
