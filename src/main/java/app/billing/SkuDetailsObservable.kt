/*
 * Queries SKU details as a Flowable. querySkuDetails() binds the receiver client and wraps this
 * object. Subscription runs the asynchronous query, then emits the list once and completes, or
 * errors with a BillingException.
 */
package app.billing

import billing5.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class SkuDetailsObservable(
    private val params: SkuDetailsParams
) : BillingObservable<List<SkuDetails>>() {

    override fun subscribe(emitter: FlowableEmitter<List<SkuDetails>>) {
        // requireNotNull fails the subscription if dispose has already cleared the client.
        requireNotNull(client).querySkuDetailsAsync(params) { billingResult, data ->
            emitter.onSkuDetails(this, billingResult, data)
        }
    }

    private fun FlowableEmitter<List<SkuDetails>>.onSkuDetails(
        observable: SkuDetailsObservable,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {

        if (isCancelled) {
            return
        }

        // An OK response with a null list is still treated as an error and reported with the OK
        // code. An empty list is emitted normally.
        if (observable.isSuccess(billingResult.responseCode) && skuDetailsList != null) {
            onNext(skuDetailsList)
            onComplete()
        } else {
            onError(BillingException.create(billingResult.responseCode))
        }
    }

    fun BillingClient.querySkuDetails(): Flowable<List<SkuDetails>> {
        client = this
        return Flowable.create(this@SkuDetailsObservable, BackpressureStrategy.LATEST)
    }
}
