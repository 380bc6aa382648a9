/*
 * Sends events to ETS over HTTP. A single event goes as a JSON object to /track, and a batch goes
 * as a JSON array to /pack; both carry the app id and the request's adid as headers. A base URL
 * override from ApiEndpoints replaces the default host. send returns 0 when the server answered
 * with a status from 200 to 499, and 4 on network failure or any other status.
 */
package app.ets2

import analytics.tracker.EtsTrackerModule
import android.content.Context
import app.device.ApiEndpoints
import app.network.ConnectionManager
import app.network.NetworkInterceptor
import eventtracking.Request2
import eventtracking.RequestSender
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Implements [RequestSender] that sends events to ETS
 */
internal class EtsSender(
    private val context: Context,
    private val appId: String,
    connectionManager: ConnectionManager,
    private val eventSerializer: EventJsonSerializer = EventJsonSerializer()
) : RequestSender {

    /**
     * Built on first use from the shared client, adding NetworkInterceptor only for these
     * requests.
     */
    private val client: OkHttpClient by lazy {
        connectionManager.client
            .newBuilder()
            .addInterceptor(NetworkInterceptor())
            .build()
    }

    fun buildPackRequest(request: Request2.BatchEvent): okhttp3.Request = okhttp3.Request.Builder()
        .post(eventSerializer.serializeAll(request.events).toRequestBody(JSON_MEDIA_TYPE))
        .url(ApiEndpoints.getBaseUrlOverride(context)?.let { "$it/pack" } ?: "https://ets.analytics.example/pack")
        .header("x-easy-appid", appId)
        .header("x-easy-adid", request.adid)
        .build()

    fun buildTrackRequest(request: Request2.SingleEvent): okhttp3.Request = okhttp3.Request.Builder()
        .post(eventSerializer.serialize(request.event).toRequestBody(JSON_MEDIA_TYPE))
        .url(ApiEndpoints.getBaseUrlOverride(context)?.let { "$it/track" } ?: "https://ets.analytics.example/track")
        .header("x-easy-appid", appId)
        .header("x-easy-adid", request.adid)
        .build()

    /**
     * The when is an expression, so it must cover every Request2 subtype, and adding a new subtype
     * fails compilation here.
     */
    override fun send(request: Request2): Int {
        val okRequest = when (request) {
            is Request2.SingleEvent -> buildTrackRequest(request)
            is Request2.BatchEvent -> buildPackRequest(request)
        }

        // execute blocks the calling thread until the response arrives, and any exception becomes
        // code 4.
        val response = try {
            client.newCall(okRequest).execute()
        } catch (throwable: Exception) {
            EtsTrackerModule.instance.logFine("Error on sendRequest: ${throwable.message}")
            return 4
        }

        // use closes the response body. A 404 returns 0 because resending cannot help, while a 503
        // returns 4.
        return if (response.use { it.isAccepted }) {
            0
        } else {
            4
        }
    }

    private val Response.isAccepted: Boolean
        get() = code in 200..499 // HTTP2xx - success, HTTP4xx - invalid request, do not try to resend.
}
