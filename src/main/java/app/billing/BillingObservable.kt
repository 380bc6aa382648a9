package app.billing

import com.android.billingclient.api.BillingClient
import ss.j_2
import ws.c_2

internal abstract class BillingObservable<T> : j_2<T>, c_2 {

    protected var client: BillingClient? = null

    protected fun isSuccess(responseCode: Int): Boolean {
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Clearing the client is what marks this observable as disposed.
     */
    override fun dispose() {
        client = null
    }

    /**
     * Reports disposed while no client is held.
     */
    override fun j(): Boolean {
        return client == null
    }
}
