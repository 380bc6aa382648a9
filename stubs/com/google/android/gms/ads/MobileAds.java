// Stand-in for Google Mobile Ads (AdMob) (com.google.android.gms.ads.MobileAds): initialization answers at
// once on the main looper. No network.
package com.google.android.gms.ads;

import android.content.Context;
import adstandin.PlainAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static boolean appMuted;

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        PlainAd.post(() -> { if (listener != null) listener.onInitializationComplete(new InitializationStatus()); });
    }

    public static void setAppMuted(boolean muted) { appMuted = muted; }
}
