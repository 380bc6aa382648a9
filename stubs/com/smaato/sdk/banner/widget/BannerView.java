// Stand-in for the Smaato SDK (com.smaato.sdk.banner.widget.BannerView): "loads" a plain view of its
// own on the main looper and tells its listener. No network.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.widget.FrameLayout;
import adstandin.PlainAd;
import com.smaato.sdk.banner.ad.BannerAdSize;
import java.util.UUID;

public final class BannerView extends FrameLayout {
    public interface EventListener {
        void onAdLoaded(BannerView view);

        void onAdFailedToLoad(BannerView view, BannerError error);

        void onAdImpression(BannerView view);

        void onAdClicked(BannerView view);

        void onAdTTLExpired(BannerView view);
    }

    private EventListener eventListener;
    private String creativeId;
    private boolean destroyed;

    public BannerView(Context context) { super(context); }

    public void setEventListener(EventListener listener) { eventListener = listener; }

    /** Null until an ad has loaded. */
    public String getCreativeId() { return creativeId; }

    public void loadAd(String adSpaceId, BannerAdSize size) {
        PlainAd.post(() -> {
            if (destroyed) return;
            PlainAd.fillBanner(this);
            creativeId = UUID.randomUUID().toString();
            if (eventListener != null) eventListener.onAdLoaded(this);
        });
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        removeAllViews();
    }
}
