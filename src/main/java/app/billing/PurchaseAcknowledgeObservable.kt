package app.billing

import billing5.BillingException
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import ss.a_2
import ss.h_2
import ss.i_2

internal class PurchaseAcknowledgeObservable(
    private val params: AcknowledgePurchaseParams
) : BillingObservable<String>() {

    override fun subscribe(emitter: i_2<String>) {
        requireNotNull(client).acknowledgePurchase(params) {
            emitter.onAcknowledged(this, it)
        }
    }

    private fun i_2<String>.onAcknowledged(
        observable: PurchaseAcknowledgeObservable,
        billingResult: BillingResult
    ) {

        // A cancelled subscriber receives nothing, even when the acknowledgement succeeded.
        if (isCancelled) {
            return
        }

        val responseCode = billingResult.responseCode
        if (observable.isSuccess(responseCode)) {
            // Emits the acknowledged purchase token, then completes.
            onNext(observable.params.purchaseToken)
            onComplete()
        } else {
            onError(BillingException.fromThrowable(responseCode))
        }
    }

    /**
     * The client must be stored before the flow is created. subscribe calls requireNotNull on it
     * and throws IllegalArgumentException if it is null.
     */
    fun BillingClient.acknowledge(): h_2<String> {
        client = this
        return h_2.i(this@PurchaseAcknowledgeObservable, a_2.LATEST)
    }
}
