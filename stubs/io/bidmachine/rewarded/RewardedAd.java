// Stand-in for the BidMachine SDK (io.bidmachine.rewarded.RewardedAd): loads at once on the main looper;
// show covers the activity it was made with by a plain view and rewards the user when they tap it away.
package io.bidmachine.rewarded;

import android.app.Activity;
import android.content.Context;
import adstandin.PlainAd;
import io.bidmachine.AuctionResult;
import io.bidmachine.utils.BMError;

public final class RewardedAd {
    private final Context context;
    private RewardedListener listener;
    private AuctionResult auctionResult;
    private boolean loaded;
    private boolean destroyed;

    public RewardedAd(Context context) { this.context = context; }

    public void setListener(RewardedListener listener) { this.listener = listener; }

    /** Null until an ad has loaded. */
    public AuctionResult getAuctionResult() { return auctionResult; }

    public void load(RewardedRequest request) {
        PlainAd.post(() -> {
            if (destroyed) return;
            auctionResult = new AuctionResult(request.getPriceFloorParams());
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void show() {
        if (destroyed) return;
        boolean shown = loaded && context instanceof Activity && PlainAd.showFullScreen((Activity) context,
                () -> { if (listener != null) listener.onAdShown(this); },
                () -> {
                    if (listener == null) return;
                    listener.onAdRewarded(this);
                    listener.onAdClosed(this, true);
                });
        loaded = false;
        if (!shown && listener != null) listener.onAdShowFailed(this, new BMError("No ad loaded or no activity to show in"));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
