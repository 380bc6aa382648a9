// Stand-in for Unity Ads (com.unity3d.ads.UnityAds): initialize and load answer at once on the
// main looper; show covers the activity with a plain view, completed when the user taps it.
// No network.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import adstandin.PlainAd;
import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    /**
     * Empty here, so initialization and loading never fail in this stub.
     */
    public enum UnityAdsInitializationError {}

    public enum UnityAdsLoadError {}

    public enum UnityAdsShowError { NOT_READY }

    /**
     * Only COMPLETED exists here; the real SDK also reports a skipped ad.
     */
    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final Set<String> loaded = new HashSet<>();
    private static String gameId;
    private static boolean testMode;
    private static boolean debugMode;

    private UnityAds() {}

    public static void initialize(Context context, String id, boolean test, IUnityAdsInitializationListener listener) {
        gameId = id;
        testMode = test;
        PlainAd.post(() -> { if (listener != null) listener.onInitializationComplete(); });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        PlainAd.post(() -> {
            loaded.add(placementId);
            if (listener != null) listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId) || !PlainAd.showFullScreen(activity,
                () -> { if (listener != null) listener.onUnityAdsShowStart(placementId); },
                () -> { if (listener != null) listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED); })) {
            if (listener != null) listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad loaded for " + placementId);
        }
    }

    /**
     * Kept only; nothing in this stub reads it.
     */
    public static void setDebugMode(boolean enabled) { debugMode = enabled; }
}
