// Stand-in for the IronSource SDK, demand-only mode (com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);

    /**
     * Never called by this stub's IronSource, whose loads always succeed.
     */
    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

    void onInterstitialAdClicked(String instanceId);

    void onInterstitialAdClosed(String instanceId);
}
