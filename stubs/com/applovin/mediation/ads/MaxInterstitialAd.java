// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxInterstitialAd): loads at once on the
// main looper; showAd covers the activity with a plain view, hidden when the user taps it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.SystemClock;
import adstandin.PlainAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAd loaded;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /**
     * These are kept but never sent anywhere, while MAX passes extra parameters with its ad
     * requests.
     */
    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    /**
     * A load always succeeds here and onAdLoadFailed is never called, while MAX calls it when no
     * network fills the request.
     */
    public void loadAd() {
        long start = SystemClock.elapsedRealtime();
        PlainAd.post(() -> {
            if (destroyed) return;
            loaded = new MaxAd(adUnitId, SystemClock.elapsedRealtime() - start);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() { return loaded != null && !destroyed; }

    public void showAd() {
        MaxAd ad = loaded;
        if (!isReady()) return;
        loaded = null;
        boolean shown = PlainAd.showFullScreen(activity,
                () -> { if (listener != null) listener.onAdDisplayed(ad); },
                () -> { if (listener != null) listener.onAdHidden(ad); });
        if (!shown && listener != null) listener.onAdDisplayFailed(ad, new MaxError("No activity to show in", ad.getWaterfall()));
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }
}
