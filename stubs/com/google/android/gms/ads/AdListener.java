// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.AdListener): empty callbacks to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdOpened() {}
}
