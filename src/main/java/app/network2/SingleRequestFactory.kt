/*
 * Wraps a GET request to the url in an RxJava Single whose emitter gets either the Response or any
 * thrown error.
 */
package app.network2

import network.NetworkLog
import okhttp3.OkHttpClient
import okhttp3.Response
import io.reactivex.Single

class SingleRequestFactory(client: OkHttpClient, url: String) : HttpRequestFactory(client, url) {

    /**
     * Returns single response.
     */
    fun toSingle(): Single<Response> {
        return Single.create { emitter ->
            NetworkLog.logger.debug("Sending simple request $url")
            // The call runs with execute, so it blocks the thread that subscribes and runs again
            // for each new subscription.
            val call = client.newCall(createGetRequest())

            try {
                // use closes the response as soon as onSuccess returns, so its body can only be
                // read inside the synchronous success callback.
                call.execute().use { response ->
                    emitter.onSuccess(response)
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }
}
