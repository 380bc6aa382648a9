// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAd): the ad a stand-in MAX object
// loaded itself; it is served by no network, so it has no revenue and its own creative id.
package com.applovin.mediation;

import java.util.Collections;
import java.util.UUID;

public final class MaxAd {
    private final String adUnitId;
    private final String creativeId = UUID.randomUUID().toString();
    private final MaxAdWaterfallInfo waterfall;

    public MaxAd(String adUnitId, long latencyMillis) {
        this.adUnitId = adUnitId;
        this.waterfall = new MaxAdWaterfallInfo(this, Collections.singletonList(
                new MaxNetworkResponseInfo(MaxNetworkResponseInfo.AdLoadState.AD_LOADED, getNetworkName(), latencyMillis)));
    }

    public String getNetworkName() { return "AppLovin"; }

    public String getAdUnitId() { return adUnitId; }

    public String getCreativeId() { return creativeId; }

    public double getRevenue() { return 0.0; }

    public String getNetworkPlacement() { return adUnitId; }

    public MaxAdWaterfallInfo getWaterfall() { return waterfall; }

    /** No extra values come with a stand-in ad. */
    public String getAdValue(String key) { return null; }
}
