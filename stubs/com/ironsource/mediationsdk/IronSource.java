// Stand-in for the IronSource SDK, demand-only mode (com.ironsource.mediationsdk.IronSource): an instance loads at once on
// the main looper; showing covers the activity it was loaded for with a plain view, closed when
// the user taps it. The listener in place when a callback runs gets it. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import adstandin.PlainAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the real SDK, loads here never fail and clicks are never reported; consent, meta data,
 * the app key and the adapter debug switch are only kept and change no ad.
 */
public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final Map<String, WeakReference<Activity>> interstitials = new HashMap<>();
    private static final Map<String, WeakReference<Activity>> rewardedVideos = new HashMap<>();
    private static final Map<String, String> metaData = new HashMap<>();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static String appKey;
    private static boolean consent;
    private static boolean adaptersDebug;

    private IronSource() {}

    public static void initISDemandOnly(Context context, String key, AD_UNIT... adUnits) { appKey = key; }

    public static void setConsent(boolean value) { consent = value; }

    public static void setMetaData(String key, String value) { metaData.put(key, value); }

    public static void setAdaptersDebug(boolean enabled) { adaptersDebug = enabled; }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) { interstitialListener = listener; }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) { rewardedVideoListener = listener; }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        PlainAd.post(() -> {
            interstitials.put(instanceId, new WeakReference<>(activity));
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) { return interstitials.containsKey(instanceId); }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        WeakReference<Activity> activity = interstitials.remove(instanceId);
        if (activity == null || !PlainAd.showFullScreen(activity.get(),
                () -> { if (interstitialListener != null) interstitialListener.onInterstitialAdOpened(instanceId); },
                () -> { if (interstitialListener != null) interstitialListener.onInterstitialAdClosed(instanceId); })) {
            // The error code is always 1 here, whatever the cause.
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(1, "No ad loaded for " + instanceId));
        }
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        PlainAd.post(() -> {
            rewardedVideos.put(instanceId, new WeakReference<>(activity));
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) { return rewardedVideos.containsKey(instanceId); }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        WeakReference<Activity> activity = rewardedVideos.remove(instanceId);
        if (activity == null || !PlainAd.showFullScreen(activity.get(),
                () -> { if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdOpened(instanceId); },
                () -> {
                    // Every tap that closes the ad grants the reward first, then reports the
                    // close.
                    if (rewardedVideoListener == null) return;
                    rewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
                    rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
                })) {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(1, "No ad loaded for " + instanceId));
        }
    }
}
