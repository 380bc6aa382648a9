/*
 * Downloads the CSV event config for an app id and app version with a blocking OkHttp call wrapped
 * in a Single. It sends the stored ETag as If-None-Match and saves any ETag the server returns. A
 * 304 reply and any other non-success code end the Single with an error, so callers keep the
 * config they already had.
 */
package analytics.eventconfig

import android.content.Context
import app.device.ApiEndpoints
import app.network.ConnectionManager
import app.network.InternetChecker
import okhttp3.Request
import io.reactivex.Single

/**
 * [EventConfigRequest] fetches configuration from remote resource
 */
internal class EventConfigRequest(
    context: Context,
    connectionManager: ConnectionManager,
    private val appVersion: String,
    private val settings: EventConfigStorage
) : InternetChecker(context, connectionManager) {

    /**
     * Runs on the subscribing thread because execute() blocks. An empty id fails at once, before
     * any request is made.
     */
    fun fetchConfigObservable(easyAppId: String): Single<String> =
        Single.create<String> { emitter ->
            if (easyAppId.isEmpty()) {
                emitter.onError(Throwable("EasyAppId is missing"))
                return@create
            }

            val client = connectionManager.client
            val request = Request.Builder()
                .url(buildUrl(easyAppId))
                .apply {
                    val eTag = settings.getEtag()
                    if (!eTag.isNullOrEmpty()) {
                        header("If-None-Match", eTag)
                    }
                }
                .build()

            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                response.header("ETag")?.let {
                    settings.setEtag(it)
                }
                val configContent = response.body?.string() ?: ""
                emitter.onSuccess(configContent)
            } else {
                // A 304 means the ETag that was sent still matches, so there is no new body to
                // apply.
                if (response.code == HTTP_NOT_MODIFIED) {
                    response.close()
                    emitter.onError(Throwable("not changed"))
                } else {
                    emitter.onError(Throwable(response.body?.string()))
                }
            }
        }

    private fun buildUrl(easyAppId: String): String {
        // An override base gets a slash appended, while the default base already ends in one. For
        // id abc and version 1.2 the URL is the base followed by abc/1.2/config.csv.
        val base = ApiEndpoints.getBaseUrlOverride(context)?.let { "$it/" } ?: BASE_URL
        return "$base$easyAppId/$appVersion$CONFIG_PATH"
    }

}


private const val BASE_URL = "https://s3-analytics-events.sdk.example/"
private const val CONFIG_PATH = "/config.csv"

private const val HTTP_NOT_MODIFIED = 304
