/*
 * Success event for a finished payment; its parameters come from the purchase through
 * PurchaseEvent's initializer.
 */
package billing4

import com.android.billingclient.api.Purchase

/**
 * Fired when payment finished successfully.
 */
class PaymentFinishedEvent(purchase: Purchase) :
    PurchaseEvent(ESPaymentTransactionFinished, purchase) {
    companion object {
        private const val ESPaymentTransactionFinished = "ESPaymentTransactionFinished"
    }
}
