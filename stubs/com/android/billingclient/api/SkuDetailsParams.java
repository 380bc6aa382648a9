// Stand-in for Google Play Billing's SkuDetailsParams (not served by Maven Central). The stand-in
// BillingClient finds no products whatever is asked, so the query is not kept.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        public Builder setSkusList(List<String> skusList) { return this; }

        public Builder setType(String type) { return this; }

        public SkuDetailsParams build() { return new SkuDetailsParams(); }
    }
}
