// Stand-in for the BidMachine SDK (io.bidmachine.interstitial.InterstitialAd): loads at once on the main
// looper; show covers the activity it was made with by a plain view, closed when the user taps it.
package io.bidmachine.interstitial;

import android.app.Activity;
import android.content.Context;
import adstandin.PlainAd;
import io.bidmachine.AuctionResult;

public final class InterstitialAd {
    private final Context context;
    private InterstitialListener listener;
    private AuctionResult auctionResult;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context) { this.context = context; }

    public void setListener(InterstitialListener listener) { this.listener = listener; }

    /** Null until an ad has loaded. */
    public AuctionResult getAuctionResult() { return auctionResult; }

    public void load(InterstitialRequest request) {
        PlainAd.post(() -> {
            if (destroyed) return;
            auctionResult = new AuctionResult(request.getPriceFloorParams());
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void show() {
        if (!loaded || destroyed || !(context instanceof Activity)) return;
        loaded = false;
        PlainAd.showFullScreen((Activity) context,
                () -> { if (listener != null) listener.onAdShown(this); },
                () -> { if (listener != null) listener.onAdClosed(this, true); });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
