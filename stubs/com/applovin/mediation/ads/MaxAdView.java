// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView): a banner that "loads" a
// plain view of its own on the main looper and tells its listener. No network, no refresh.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import adstandin.PlainAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    /**
     * The ad unit id stays null here, while MAX's view reads it from the XML attributes.
     */
    public MaxAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.adUnitId = null;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    /**
     * These are kept but never sent anywhere, while MAX passes extra parameters with its ad
     * requests.
     */
    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void stopAutoRefresh() {}

    public void loadAd() {
        long start = SystemClock.elapsedRealtime();
        PlainAd.post(() -> {
            if (destroyed) return;
            PlainAd.fillBanner(this);
            if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId, SystemClock.elapsedRealtime() - start));
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
