// Stand-in for the BidMachine SDK (io.bidmachine.interstitial.InterstitialListener).
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdLoadFailed(InterstitialAd ad, BMError error);

    void onAdShown(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad, boolean finished);
}
