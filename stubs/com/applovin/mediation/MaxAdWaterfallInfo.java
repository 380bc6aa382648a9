// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxAdWaterfallInfo).
package com.applovin.mediation;

import java.util.List;

/**
 * A class here; the AppLovin SDK declares an interface.
 */
public final class MaxAdWaterfallInfo {
    private final MaxAd loadedAd;
    private final List<MaxNetworkResponseInfo> networkResponses;

    public MaxAdWaterfallInfo(MaxAd loadedAd, List<MaxNetworkResponseInfo> networkResponses) {
        this.loadedAd = loadedAd;
        this.networkResponses = networkResponses;
    }

    public MaxAd getLoadedAd() { return loadedAd; }

    public List<MaxNetworkResponseInfo> getNetworkResponses() { return networkResponses; }
}
