// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerAdapter):
// empty callbacks to override.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewEventsListenerAdapter {
    public void onAdImpression(InneractiveAdSpot spot) {}

    public void onAdClicked(InneractiveAdSpot spot) {}
}
