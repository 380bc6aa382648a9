// Stand-in for Google Play Billing's SkuDetails (not served by Maven Central): product details
// built from their JSON text.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSku() { return parsed.optString("productId"); }
}
