// Stand-in for Google Play Billing's Purchase (not served by Maven Central): reads the fields the
// project uses from the purchase JSON it is built from.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public String getSku() { return parsed.optString("productId"); }

    public String getOrderId() { return parsed.optString("orderId"); }

    public String getPackageName() { return parsed.optString("packageName"); }

    /**
     * Only the purchaseToken key is read, while Play Billing's Purchase looks for a token key
     * first and falls back to purchaseToken.
     */
    public String getPurchaseToken() { return parsed.optString("purchaseToken"); }

    public long getPurchaseTime() { return parsed.optLong("purchaseTime"); }

    public boolean isAcknowledged() { return parsed.optBoolean("acknowledged"); }

    /**
     * The JSON value comes back as it is (1 when absent), while Play Billing's Purchase maps 4 to
     * PENDING and any other value to PURCHASED.
     */
    public int getPurchaseState() { return parsed.optInt("purchaseState", PurchaseState.PURCHASED); }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() { return billingResult.getResponseCode(); }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
