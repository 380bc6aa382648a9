/*
 * Error event for a failed consumption, built from either a Google error code or a
 * BillingException; both constructors store the product id and also add it to the inherited params
 * under the shared productId key.
 */
package billing4

import billing5.BillingException

class ConsumeFailedEvent : BillingErrorEvent {
    val productId: String

    /**
     * @param errorCode Google error code
     */
    constructor(productId: String, errorCode: Int) : super(ESConsumeTransactionFailed, errorCode) {
        this.productId = productId
        params[productIdKey] = productId
    }

    /**
     * @param exception describes error in human readable way
     */
    constructor(productId: String, exception: BillingException) : super(
        ESConsumeTransactionFailed,
        exception
    ) {
        this.productId = productId
        params[productIdKey] = productId
    }

    companion object {
        /**
         * Fixed event name passed to BillingErrorEvent by both constructors.
         */
        private const val ESConsumeTransactionFailed = "ESConsumeTransactionFailed"
    }
}
