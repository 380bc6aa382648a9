// Stand-in for Google Play Billing's BillingClient (3.x-era API), which Maven Central does not serve.
// It answers unpaid: it connects, owns nothing, knows each product asked for by its id and type,
// and every purchase flow ends as user-cancelled. Only a test's own call to addPurchaseForTest makes
// a purchase owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Purchases a test set with addPurchaseForTest, each with its sku type. */
    private static final List<Object[]> testPurchases = Collections.synchronizedList(new ArrayList<>());

    /** Test-only: makes queryPurchases(skuType) report this purchase as owned. */
    @VisibleForTesting
    public static void addPurchaseForTest(String skuType, Purchase purchase) {
        testPurchases.add(new Object[]{skuType, purchase});
    }

    /** Test-only: forgets every purchase set with addPurchaseForTest. */
    @VisibleForTesting
    public static void clearPurchasesForTest() {
        testPurchases.clear();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (testPurchases) {
            for (Object[] entry : testPurchases) {
                if (entry[0].equals(skuType)) owned.add((Purchase) entry[1]);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    /** Details of each product asked for, built from its id and the type asked. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** The flow starts, then ends as cancelled by the user, who pays nothing here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(
                findOwned(params.getPurchaseToken(), false) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        responseListener.onConsumeResponse(new BillingResult(
                findOwned(token, true) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), token);
    }

    private static boolean findOwned(String token, boolean remove) {
        synchronized (testPurchases) {
            for (Iterator<Object[]> it = testPurchases.iterator(); it.hasNext(); ) {
                if (((Purchase) it.next()[1]).getPurchaseToken().equals(token)) {
                    if (remove) it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener");
            return new BillingClient(listener);
        }
    }
}
