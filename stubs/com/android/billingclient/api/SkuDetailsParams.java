// Stand-in for Google Play Billing's SkuDetailsParams (not served by Maven Central): the product
// ids asked for and their type.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    private String skuType;

    public static Builder newBuilder() { return new Builder(); }

    public List<String> getSkusList() { return skusList; }

    public String getSkuType() { return skuType; }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) { params.skusList = skusList; return this; }

        public Builder setType(String type) { params.skuType = type; return this; }

        public SkuDetailsParams build() { return params; }
    }
}
