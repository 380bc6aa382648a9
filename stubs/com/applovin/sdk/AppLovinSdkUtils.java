// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdkUtils): dp conversion and main-thread runs.
package com.applovin.sdk;

import android.content.Context;
import android.os.Looper;
import adstandin.PlainAd;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {}

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else PlainAd.post(runnable);
    }
}
