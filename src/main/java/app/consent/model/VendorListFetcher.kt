/*
 * Fetches the vendor list: load returns a Single that, on the io scheduler, checks connectivity
 * and runs a blocking GET with the given Accept-Language, emitting the raw Response or the
 * failure.
 */
package app.consent.model

import android.content.Context
import app.consent.utils.ConsentUrlProvider
import app.network.HttpClientProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

class VendorListFetcher(
    private val context: Context,
    private val connectionManager: HttpClientProvider,
) : VendorListDownloader {

    /**
     * Rebuilt on each access from the base URL; a malformed result throws inside runCatching and
     * reaches onError.
     */
    private val vendorListUrl: HttpUrl
        get() = (ConsentUrlProvider.getBaseUrl(context) + "/api/v1/vendor_list").toHttpUrl()

    override fun load(acceptLanguage: String): Single<Response> {
        return Single.create<Response> { emitter ->
            fetchVendorList(acceptLanguage, emitter)
        }.subscribeOn(Schedulers.io())
    }

    private fun fetchVendorList(
        acceptLanguage: String,
        emitter: SingleEmitter<Response>
    ) {
        // Without connectivity the Single fails at once and no request is made.
        if (connectionManager.isNetworkAvailable()) {
            runCatching {
                // Non-2xx statuses still emit as success; the subscriber owns the Response and
                // must close it.
                connectionManager.client
                    .newCall(
                        Request.Builder()
                            .header("Accept-Language", acceptLanguage)
                            .url(vendorListUrl)
                            .get()
                            .build()
                    ).execute()
                    .also { result ->
                        emitter.onSuccess(result)
                    }
            }.onFailure { exception ->
                emitter.onError(exception)
            }
        } else {
            emitter.onError(Exception("Network not available"))
        }
    }

}
