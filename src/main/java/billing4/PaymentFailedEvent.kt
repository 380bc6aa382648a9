package billing4

import billing5.BillingException

/**
 * Fired when payment process failed. [productId] is null when the event
 * is created from an error code only.
 */
class PaymentFailedEvent : BillingErrorEvent {

    val productId: String?

    /**
     * @param errorCode error code
     */
    constructor(errorCode: Int) : super(ESPaymentTransactionFailed, errorCode) {
        // Only the error code is known, so params hold no productId entry.
        this.productId = null
    }

    /**
     * @param productId productId the payment failed for
     * @param exception error description
     */
    constructor(productId: String, exception: BillingException) : super(
        ESPaymentTransactionFailed,
        exception
    ) {
        // Unlike the code-only constructor, this one also records the product id in params.
        this.productId = productId
        params[productIdKey] = productId
    }

    companion object {
        /**
         * Event name.
         */
        private const val ESPaymentTransactionFailed = "ESPaymentTransactionFailed"
    }
}
