/*
 * Fetches the consent region and the GDPR vendor list version with one GET to the applies
 * endpoint, on the IO scheduler. performRequest emits the raw response. parseResponse then reads
 * two headers into AppliesData and closes the response. Every error is logged before it reaches
 * the subscriber.
 */
package consent.region

import android.content.Context
import app.consent.utils.ConsentUrlProvider
import app.network.HttpClientProvider
import consent3.ConsentModule
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

class AppliesNetworkRequestManager(
    private val context: Context,
    private val connectionManager: HttpClientProvider
) : AppliesRequestManager {

    override fun fetchAppliesData(): Single<AppliesData> {
        return Single
            .create<Response> { emitter ->
                performRequest(emitter)
            }
            .map { response ->
                parseResponse(response)
            }
            .doOnError {
                logRequestError(it)
            }
            .subscribeOn(Schedulers.io())
    }

    private fun performRequest(emitter: SingleEmitter<Response>) {
        // Fails at once when no network is available, instead of attempting the call.
        if (connectionManager.isNetworkAvailable()) {
            runCatching {
                connectionManager
                    .client
                    .newCall(Request.Builder().url(buildUrl()).get().build())
                    .execute()
                    .also {
                        // If the subscriber has already disposed, nothing downstream will consume
                        // the response, so it is closed here.
                        if (emitter.isDisposed) it.close() else emitter.onSuccess(it)
                    }
            }.onFailure {
                // Failures from building the URL or executing the call both end up here.
                emitter.onError(it)
            }
        } else {
            emitter.onError(Exception("Network not available"))
        }
    }

    private fun parseResponse(response: Response): AppliesData {
        return response.use {
            // A missing header throws NullPointerException, and a non-numeric one throws
            // NumberFormatException; either becomes an error of the Single. A numeric but unknown
            // region, such as 7, maps to UNKNOWN.
            val region = Region2.fromValue(it.header("X-Easy-Applies")!!.toInt())
            val gdprVendorListVersion =
                it.header("X-Easy-Vendor-List-Version")!!.toInt()

            AppliesData(region, gdprVendorListVersion)
        }
    }

    private fun logRequestError(it: Throwable) {
        ConsentModule.error("Error on load region request: ${it.message}")
    }

    private fun buildUrl(): HttpUrl {
        // Appends the fixed path to the base URL. toHttpUrl throws on an invalid result, and
        // because this runs inside runCatching, the throw becomes onError.
        return ConsentUrlProvider
            .getBaseUrl(context)
            .plus("/api/v1/applies")
            .toHttpUrl()
    }

}
