/*
 * Stores interstitial counters and the first-show flag used for level-attempt checks.
 */
package app.ads.interstitial

import com.f2prateek.rx.preferences2.Preference

interface SessionCounters {
    var interstitialImpressions: Int
    var interstitialClicks: Int
    val wasInterstitialShown: Preference<Boolean>
}
