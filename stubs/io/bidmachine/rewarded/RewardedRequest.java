// Stand-in for the BidMachine SDK (io.bidmachine.rewarded.RewardedRequest): carries the price floors.
package io.bidmachine.rewarded;

import io.bidmachine.PriceFloorParams;

public final class RewardedRequest {
    private final PriceFloorParams priceFloorParams;

    private RewardedRequest(PriceFloorParams priceFloorParams) { this.priceFloorParams = priceFloorParams; }

    public static final class Builder {
        private PriceFloorParams priceFloorParams;

        public Builder setPriceFloorParams(PriceFloorParams params) {
            priceFloorParams = params;
            return this;
        }

        public RewardedRequest build() { return new RewardedRequest(priceFloorParams); }
    }

    public PriceFloorParams getPriceFloorParams() { return priceFloorParams; }
}
