/*
 * Base for purchase events, copying the purchase's sku, time and order id into params on
 * construction.
 */
package billing4

import com.android.billingclient.api.Purchase

abstract class PurchaseEvent(name: String, val purchase: Purchase) : BillingEvent(name) {

    init {
        params[productIdKey] = purchase.sku
        params["purchaseTime"] = "${purchase.purchaseTime}"
        params["orderId"] = purchase.orderId
    }
}
