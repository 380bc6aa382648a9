/*
 * Forwards interstitial load results to a delegate that can be swapped or cleared. After
 * setDelegate(null), later load or failure callbacks are dropped silently; the loader relies on
 * this when its Single is disposed.
 */
package app.admob2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallbackProxy(
    private var delegate: InterstitialAdLoadCallback?
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(intertitialAd: InterstitialAd) {
        delegate?.onAdLoaded(intertitialAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        delegate?.onAdFailedToLoad(loadAdError)
    }

    fun setDelegate(delegate: InterstitialAdLoadCallback?) {
        this.delegate = delegate
    }
}
