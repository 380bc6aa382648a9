// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxRewardedAd): a fresh object per
// getInstance; loads at once on the main looper; showAd covers the activity with a plain view
// and rewards the user when they tap it away.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.SystemClock;
import adstandin.PlainAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private final String adUnitId;
    private final Activity activity;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxRewardedAdListener listener;
    private MaxAd loaded;
    private boolean destroyed;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /**
     * This gives a new object on each call, while MAX returns the same instance for the same ad
     * unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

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
        boolean shown = PlainAd.showFullScreen(activity, () -> {
            if (listener == null) return;
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
        }, () -> {
            if (listener == null) return;
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
        if (!shown && listener != null) listener.onAdDisplayFailed(ad, new MaxError("No activity to show in", ad.getWaterfall()));
    }

    public void destroy() {
        destroyed = true;
        loaded = null;
    }
}
