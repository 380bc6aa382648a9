/*
 * Acknowledges one purchase as a Flowable. acknowledge() stores the receiver client and wraps this
 * object. Subscribing sends the request and then emits the purchase token once and completes on
 * success, or errors with a BillingException carrying the response code.
 */
package app.billing

import billing5.BillingException
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class PurchaseAcknowledgeObservable(
    private val params: AcknowledgePurchaseParams
) : BillingObservable<String>() {

    override fun subscribe(emitter: FlowableEmitter<String>) {
        // requireNotNull fails the subscription if dispose cleared the client or acknowledge()
        // never set it.
        requireNotNull(client).acknowledgePurchase(params) {
            emitter.onAcknowledged(this, it)
        }
    }

    private fun FlowableEmitter<String>.onAcknowledged(
        observable: PurchaseAcknowledgeObservable,
        billingResult: BillingResult
    ) {

        // A subscriber that cancelled before the asynchronous result arrived receives nothing.
        if (isCancelled) {
            return
        }

        val responseCode = billingResult.responseCode
        if (observable.isSuccess(responseCode)) {
            onNext(observable.params.purchaseToken)
            onComplete()
        } else {
            onError(BillingException.create(responseCode))
        }
    }

    fun BillingClient.acknowledge(): Flowable<String> {
        client = this
        return Flowable.create(this@PurchaseAcknowledgeObservable, BackpressureStrategy.LATEST)
    }
}
