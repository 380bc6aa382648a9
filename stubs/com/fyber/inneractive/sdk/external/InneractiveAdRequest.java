// Stand-in for the Fyber Marketplace (Inneractive) SDK (com.fyber.inneractive.sdk.external.InneractiveAdRequest).
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdRequest {
    private final String spotId;

    public InneractiveAdRequest(String spotId) { this.spotId = spotId; }

    public String getSpotId() { return spotId; }
}
