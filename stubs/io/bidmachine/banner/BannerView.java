// Stand-in for the BidMachine SDK (io.bidmachine.banner.BannerView): "loads" a plain view of its own on
// the main looper and tells its listener. No network.
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;
import adstandin.PlainAd;
import io.bidmachine.AuctionResult;

public final class BannerView extends FrameLayout {
    private SimpleBannerListener listener;
    private AuctionResult auctionResult;
    private boolean destroyed;

    public BannerView(Context context) { super(context); }

    public void setListener(SimpleBannerListener listener) { this.listener = listener; }

    /** Null until an ad has loaded. */
    public AuctionResult getAuctionResult() { return auctionResult; }

    public void load(BannerRequest request) {
        PlainAd.post(() -> {
            if (destroyed) return;
            PlainAd.fillBanner(this);
            auctionResult = new AuctionResult(request.getPriceFloorParams());
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
