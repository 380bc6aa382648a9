package app.ads.interstitial

import app.preferences.Serializer

interface SessionCounters {
    var interstitialImpressions: Int
    var interstitialClicks: Int
    /**
     * Once true, isBlockedByLevelAttempt never blocks.
     */
    val wasInterstitialShown: Serializer<Boolean>
}
