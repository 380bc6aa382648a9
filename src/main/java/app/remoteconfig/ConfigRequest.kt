/*
 * Performs one blocking POST of the device payload to the config endpoint and turns the HTTP
 * outcome into a RemoteConfigResult inside a Single. A 2xx response with a body becomes Success,
 * carrying the body and the returned eTag. A 304 answer to a sent eTag becomes Idle, and any other
 * status or thrown exception fails the Single.
 */
package app.remoteconfig

import app.android.isNotNullOrEmpty
import app.device.EventPayloadBuilder
import app.network2.HttpRequestFactory
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

class ConfigRequest(client: OkHttpClient, url: String, private val easyAppId: String,
    private val eTag: String,
    private val deviceInfoSerializer: EventPayloadBuilder) :
 HttpRequestFactory(client, url) {
    /**
     * create body data
     * @return the [RequestBody]
     */
    private fun buildRequestBody(): RequestBody {
        return deviceInfoSerializer.buildPayload().toString()
            .toRequestBody("application/json".toMediaType())
    }

    /**
     * initiate the request
     */
    fun asSingle(): Single<RemoteConfigResult> {
        val atomicBoolean = AtomicBoolean(true)
        val runnable: Single<RemoteConfigResult> = Single.create {
            val builder = Request.Builder()
                .url(url)
                .header("x-easy-eaid", easyAppId)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .post(buildRequestBody())
            // An empty stored eTag, such as the "" saved after a response without the header,
            // means no eTag header is sent.
            if (eTag.isNotNullOrEmpty()) {
                builder.header("x-easy-etag", eTag)
            }
            val call: Call = client.newCall(builder.build())
            try {
                // execute blocks the subscribing thread, and use closes the response once it is
                // handled.
                call.execute().use { response ->
                    atomicBoolean.set(false)
                    if (response.isSuccessful && response.body != null) {
                        val headerEtag = response.header("x-easy-etag")
                        // A missing header becomes an empty eTag.
                        val responseEtag = headerEtag ?: ""
                        val bodyString = response.body!!.string()
                        it.onSuccess( RemoteConfigResult.Success(bodyString, responseEtag))
                    } else if (response.code == 304) {
                        it.onSuccess( RemoteConfigResult.Idle)
                    } else {
                        it.onError(ConfigRequestException(response.code, response.message))
                    }
                }
            } catch (exception: Throwable) {
                it.onError(exception)
            }
            // cancel the call only if no response has arrived yet
            it.setCancellable {
                if (atomicBoolean.get()) {
                    call.cancel()
                }
            }
        }
        return runnable;
    }
}
