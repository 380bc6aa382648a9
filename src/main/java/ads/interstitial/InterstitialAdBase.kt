package ads.interstitial

import ads.AdType
import ads.config.AdNetworkSettings
import app.ads.interstitial.InterstitialAd2
import app.adapter.BaseBidder
import calendar.Calendar2

/**
 * Base class for all interstitial ad networks.
 */
abstract class InterstitialAdBase<ProviderT : AdNetworkSettings>(provider: ProviderT, calendar: Calendar2) :
    BaseBidder<InterstitialDalvaVelParams, InterstitialAd2, ProviderT>(AdType.INTERSTITIAL, provider, calendar)
