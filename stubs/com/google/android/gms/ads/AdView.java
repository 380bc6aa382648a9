// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.AdView): a banner that "loads" a plain
// view of its own on the main looper and tells its listener. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import adstandin.PlainAd;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) { super(context); }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /** Null until an ad has loaded. */
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request) {
        PlainAd.post(() -> {
            if (destroyed) return;
            if (adSize == null || adUnitId == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(1, "Ad size and ad unit id must be set before loadAd"));
                return;
            }
            PlainAd.fillBanner(this);
            responseInfo = new ResponseInfo();
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
