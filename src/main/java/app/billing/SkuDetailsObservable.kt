package app.billing

import billing5.BillingException
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import ss.a_2
import ss.h_2
import ss.i_2

internal class SkuDetailsObservable(
    private val params: SkuDetailsParams
) : BillingObservable<List<SkuDetails>>() {

    override fun subscribe(emitter: i_2<List<SkuDetails>>) {
        requireNotNull(client).querySkuDetailsAsync(params) { billingResult, data ->
            emitter.onSkuDetails(this, billingResult, data)
        }
    }

    private fun i_2<List<SkuDetails>>.onSkuDetails(
        observable: SkuDetailsObservable,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {

        // A cancelled subscriber receives nothing, even if the query succeeded.
        if (isCancelled) {
            return
        }

        // A null list counts as failure even with an OK code, and the error then carries that OK
        // code.
        if (observable.isSuccess(billingResult.responseCode) && skuDetailsList != null) {
            onNext(skuDetailsList)
            onComplete()
        } else {
            onError(BillingException.fromThrowable(billingResult.responseCode))
        }
    }

    /**
     * The client must be set first, because subscribe throws IllegalArgumentException on a null
     * client.
     */
    fun BillingClient.querySkuDetails(): h_2<List<SkuDetails>> {
        client = this
        return h_2.i(this@SkuDetailsObservable, a_2.LATEST)
    }
}
