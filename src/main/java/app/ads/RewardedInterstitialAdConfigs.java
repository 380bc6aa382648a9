/*
 * Static helpers that return the load and show config builders of a given
 * RewardedInterstitialAdApi, passing each call straight to that api.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedInterstitialAdApi;

public final class RewardedInterstitialAdConfigs {

    public static Ad.LoadConfigBuilder loadConfig(RewardedInterstitialAdApi api) {
        return api.buildLoadAdConfig();
    }

    public static FullScreenAd.ShowConfigBuilder showConfig(RewardedInterstitialAdApi api) {
        return api.buildShowAdConfig();
    }
}
