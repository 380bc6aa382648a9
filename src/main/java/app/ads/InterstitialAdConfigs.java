/*
 * Static helpers that return the load and show config builders of a given InterstitialAdApi,
 * delegating each call straight to that api.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.InterstitialAdApi;

public final class InterstitialAdConfigs {

    public static Ad.LoadConfigBuilder loadConfig(InterstitialAdApi api) {
        return api.buildLoadAdConfig();
    }

    public static FullScreenAd.ShowConfigBuilder showConfig(InterstitialAdApi api) {
        return api.buildShowAdConfig();
    }
}
