/*
 * Consumes one purchase token as a Flowable. consume() binds the receiver client and wraps this
 * object. Each subscription builds ConsumeParams from the token and emits the response code once
 * before completing, or errors with a BillingException.
 */
package app.billing

import billing5.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

internal class PurchaseConsumeObservable(
    private val token: String
) : BillingObservable<Int>() {

    override fun subscribe(emitter: FlowableEmitter<Int>) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()

        // The callback's purchase token is ignored. requireNotNull fails the subscription if the
        // client was cleared by dispose or never set.
        requireNotNull(client).consumeAsync(params) { billingResult, _ ->
            emitter.onConsumed(this, billingResult)
        }
    }

    private fun FlowableEmitter<Int>.onConsumed(
        observable: PurchaseConsumeObservable,
        billingResult: BillingResult
    ) {
        if (isCancelled) {
            return
        }

        val responseCode = billingResult.responseCode
        if (observable.isSuccess(responseCode)) {
            // Because only the success branch reaches here, the emitted value is always
            // BillingResponseCode.OK.
            onNext(responseCode)
            onComplete()
        } else {
            onError(BillingException.create(responseCode))
        }
    }

    fun BillingClient.consume(): Flowable<Int> {
        client = this
        return Flowable.create(this@PurchaseConsumeObservable, BackpressureStrategy.LATEST)
    }
}
