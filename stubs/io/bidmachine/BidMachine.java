// Stand-in for the BidMachine SDK (io.bidmachine.BidMachine): initialization answers at once on the main
// looper; the settings are kept. No network.
package io.bidmachine;

import android.content.Context;
import adstandin.PlainAd;

public final class BidMachine {
    public interface InitializationCallback {
        void onInitialized();
    }

    private static boolean initialized;
    private static String sellerId;
    private static boolean subjectToGdpr;
    private static boolean consent;
    private static String consentString;
    private static String usPrivacyString;
    private static boolean loggingEnabled;
    private static boolean testMode;

    private BidMachine() {}

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context, String id, InitializationCallback callback) {
        sellerId = id;
        PlainAd.post(() -> {
            initialized = true;
            if (callback != null) callback.onInitialized();
        });
    }

    public static void setSubjectToGDPR(boolean value) { subjectToGdpr = value; }

    public static void setConsentConfig(boolean hasConsent, String tcString) {
        consent = hasConsent;
        consentString = tcString;
    }

    public static void setUSPrivacyString(String value) { usPrivacyString = value; }

    public static void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

    public static void setTestMode(boolean enabled) { testMode = enabled; }
}
