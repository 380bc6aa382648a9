/*
 * Base for one-shot Billing Library requests exposed as RxJava Flowables. Subclasses set client
 * before subscription, and disposing clears it, so isDisposed simply reports whether client is
 * null.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable

internal abstract class BillingObservable<T> : FlowableOnSubscribe<T>, Disposable {

    protected var client: BillingClient? = null

    protected fun isSuccess(responseCode: Int): Boolean {
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    override fun dispose() {
        client = null
    }

    override fun isDisposed(): Boolean {
        return client == null
    }
}
