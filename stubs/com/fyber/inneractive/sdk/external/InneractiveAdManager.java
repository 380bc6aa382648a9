// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveAdManager):
// initialization answers at once on the main looper; the settings are kept. No network.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import adstandin.PlainAd;

public final class InneractiveAdManager {
    private static boolean initialized;
    private static String appId;
    private static boolean useLocation;
    private static boolean gdprConsent;
    private static String gdprConsentString;
    private static String usPrivacyString;
    private static int logLevel;

    private InneractiveAdManager() {}

    /**
     * Always reports SUCCESSFULLY through a post, with no network call or app id check; the real
     * Fyber SDK can report failed initialization.
     */
    public static void initialize(Context context, String id, OnFyberMarketplaceInitializedListener listener) {
        appId = id;
        PlainAd.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
            }
        });
    }

    public static boolean wasInitialized() { return initialized; }

    public static void setUseLocation(boolean value) { useLocation = value; }

    public static void setGdprConsent(boolean value) { gdprConsent = value; }

    public static void setGdprConsentString(String value) { gdprConsentString = value; }

    public static void setUSPrivacyString(String value) { usPrivacyString = value; }

    public static void setLogLevel(int level) { logLevel = level; }
}
