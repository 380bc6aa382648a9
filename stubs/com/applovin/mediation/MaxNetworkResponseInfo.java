// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.MaxNetworkResponseInfo): one network's answer
// in a waterfall.
package com.applovin.mediation;

import android.os.Bundle;

public final class MaxNetworkResponseInfo {
    public enum AdLoadState { AD_LOADED, AD_LOAD_NOT_ATTEMPTED }

    public static final class MediatedNetwork {
        private final String name;

        MediatedNetwork(String name) { this.name = name; }

        public String getName() { return name; }
    }

    private final AdLoadState adLoadState;
    private final MediatedNetwork mediatedNetwork;
    /**
     * This bundle always stays empty, while MAX fills it with the mediated network's credentials.
     */
    private final Bundle credentials = new Bundle();
    private final long latencyMillis;

    public MaxNetworkResponseInfo(AdLoadState adLoadState, String networkName, long latencyMillis) {
        this.adLoadState = adLoadState;
        this.mediatedNetwork = new MediatedNetwork(networkName);
        this.latencyMillis = latencyMillis;
    }

    public AdLoadState getAdLoadState() { return adLoadState; }

    public MediatedNetwork getMediatedNetwork() { return mediatedNetwork; }

    public Bundle getCredentials() { return credentials; }

    public long getLatencyMillis() { return latencyMillis; }
}
