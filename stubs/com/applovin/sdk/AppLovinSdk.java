// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdk): one instance per process,
// initialization answers at once on the main looper. Only the members the project calls. No network.
package com.applovin.sdk;

import android.content.Context;
import adstandin.PlainAd;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkConfiguration configuration;
    private String mediationProvider;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        PlainAd.post(() -> {
            sdk.configuration = new AppLovinSdkConfiguration(context);
            if (listener != null) listener.onSdkInitialized(sdk.configuration);
        });
    }

    public String getMediationProvider() { return mediationProvider; }

    public void setMediationProvider(String provider) { mediationProvider = provider; }

    public AppLovinSdkSettings getSettings() { return settings; }

    /** Null until initializeSdk has answered. */
    public AppLovinSdkConfiguration getConfiguration() { return configuration; }
}
