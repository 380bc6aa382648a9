// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.interstitial.InterstitialAd): load answers
// on the main looper; show covers the activity with a plain view, dismissed when the user taps it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import adstandin.PlainAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

public final class InterstitialAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd() {}

    /**
     * Always succeeds on the main looper and ignores the unit id and request; the real SDK fetches
     * over the network and may call onAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        PlainAd.post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void show(Activity activity) {
        if (shown || !PlainAd.showFullScreen(activity, () -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        }, () -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        })) {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown or has no activity"));
            }
            return;
        }
        shown = true;
    }
}
