// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.FullScreenContentCallback): empty callbacks to override.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdClicked() {}
}
