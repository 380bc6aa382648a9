// Stand-in for the BidMachine SDK (io.bidmachine.banner.BannerRequest): carries the price floors and the size.
package io.bidmachine.banner;

import io.bidmachine.PriceFloorParams;

public final class BannerRequest {
    private final PriceFloorParams priceFloorParams;
    private final BannerSize size;

    private BannerRequest(BannerSize size, PriceFloorParams priceFloorParams) {
        this.size = size;
        this.priceFloorParams = priceFloorParams;
    }

    public static final class Builder {
        private BannerSize size;
        private PriceFloorParams priceFloorParams;

        public Builder setSize(BannerSize value) {
            size = value;
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams params) {
            priceFloorParams = params;
            return this;
        }

        public BannerRequest build() { return new BannerRequest(size, priceFloorParams); }
    }

    public BannerSize getSize() { return size; }

    public PriceFloorParams getPriceFloorParams() { return priceFloorParams; }
}
