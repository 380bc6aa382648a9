// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerAdapter):
// empty callbacks to override.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenAdEventsListenerAdapter implements InneractiveFullscreenAdEventsListener {
    public void onAdImpression(InneractiveAdSpot spot) {}

    public void onAdClicked(InneractiveAdSpot spot) {}

    public void onAdDismissed(InneractiveAdSpot spot) {}

    public void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error) {}
}
