// Stand-in for the BidMachine SDK (io.bidmachine.interstitial.InterstitialRequest): carries the price floors.
package io.bidmachine.interstitial;

import io.bidmachine.PriceFloorParams;

public final class InterstitialRequest {
    private final PriceFloorParams priceFloorParams;

    private InterstitialRequest(PriceFloorParams priceFloorParams) { this.priceFloorParams = priceFloorParams; }

    public static final class Builder {
        private PriceFloorParams priceFloorParams;

        public Builder setPriceFloorParams(PriceFloorParams params) {
            priceFloorParams = params;
            return this;
        }

        public InterstitialRequest build() { return new InterstitialRequest(priceFloorParams); }
    }

    public PriceFloorParams getPriceFloorParams() { return priceFloorParams; }
}
