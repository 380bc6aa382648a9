/*
 * Wraps one GET request for server-defined events in an RxJava Single. The request identifies the
 * device by advertising id and app package, and always forces a network fetch.
 */
package app.serverevents2

import app.analytics.dto.ServerEventsDto
import app.device.DeviceInfo
import com.google.gson.Gson
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import io.reactivex.Single
import io.reactivex.SingleEmitter

internal class EventsApi(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo,
    private val gson: Gson = Gson()
) {
    private fun fetchEvents(emitter: SingleEmitter<ServerEventsDto>) {
        val advertisingId = deviceInfo.advertisingId

        // Without an advertising id, no request is made and the Single fails.
        if (advertisingId == null) {
            emitter.onError(RuntimeException("Can't load server events: advertisingId is null"))
            return
        }

        val request = Request.Builder()
            .url("https://api.example/events?revision=1")
            .addHeader("X-Easy-advertising-id", advertisingId)
            .addHeader("X-Easy-bundle-id", deviceInfo.appPackage)
            .addHeader("X-Easy-platform", "android")
            .cacheControl(CacheControl.FORCE_NETWORK)
            .get()
            .build()

        // execute() blocks the subscribing thread; an exception thrown here reaches the subscriber
        // as an error through Single.create.
        val response = client.newCall(request).execute()

        // Unparseable or empty bodies fall back to an empty list, so the Single still succeeds.
        // For example, a blank body parses to null and yields ServerEventsDto(emptyList()).
        val dto = try {
            response.use {
                val rawResponse = it.body?.string().orEmpty()
                gson.fromJson(rawResponse, ServerEventsDto::class.java)
            }
        } catch (ignored: Throwable) {
            null
        }

        emitter.onSuccess(dto ?: ServerEventsDto(emptyList()))
    }

    fun getEvents(): Single<ServerEventsDto> = Single.create { emitter: SingleEmitter<ServerEventsDto> ->
        fetchEvents(emitter)
    }
}
