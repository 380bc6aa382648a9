/*
 * Sends a callback request to a URL after a connectivity check passes. The work runs on the IO
 * scheduler, logs errors and retries through RetryWithDelay, whose onRetry reports each wait. It
 * uses a copy of the shared OkHttp client with a user-agent interceptor added.
 */
package app.callback

import android.content.Context
import app.bratazo.LanviTecLog
import app.network.ConnectionManager
import app.network.UserAgentInterceptor
import app.network.InternetChecker
import app.network2.SingleRequestFactory
import app.rx.RetryWithDelay
import okhttp3.Response
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CallbackRequest(
    context: Context,
    connectionManager: ConnectionManager,
) : InternetChecker(context, connectionManager) {

    /**
     * Built lazily on first request. Redirects are turned off, so OkHttp returns a 3xx response
     * instead of following it.
     */
    private val client by lazy {
        connectionManager.client.newBuilder()
            .addInterceptor(UserAgentInterceptor(context))
            .followSslRedirects(false)
            .followRedirects(false)
            .build()
    }

    fun sendCallbackRequest(url: String): Single<Response> {
        // The request is made only after the connection check succeeds. Errors from either step
        // reach the retry logic.
        return checkConnection()
            .subscribeOn(Schedulers.io())
            .flatMap {
                SingleRequestFactory(client, url).toSingle()
            }
            .doOnError { LanviTecLog.logError("CallbackRequest: error") }
            .retryWhen(object : RetryWithDelay() {
                override fun onRetry(delay: Int) {
                    LanviTecLog.logInfo("CallbackRequest: Retry in " + delay + "(s)")
                }
            })
    }
}
