/*
 * Success event for a consumed purchase; PurchaseEvent fills product id, purchase time and order
 * id parameters.
 */
package billing4

import com.android.billingclient.api.Purchase

/**
 * Fired when consumption of item succeeded
 */
class ConsumeFinishedEvent(purchase: Purchase) :
    PurchaseEvent(ESConsumeTransactionFinished, purchase) {
    companion object {
        private const val ESConsumeTransactionFinished = "ESConsumeTransactionFinished"
    }
}
