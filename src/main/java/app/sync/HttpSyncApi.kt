/*
 * Sends a sync request DTO as a JSON POST to the consent base URL plus a fixed path, with three
 * identifier headers, and maps the reply to a SyncResponseDto. requestSync wraps the blocking
 * OkHttp call in a Single that is subscribed on the io scheduler. It checks network availability
 * first, and buildUrl and buildRequestBody supply the URL and body.
 */
package app.sync

import android.content.Context
import com.google.gson.Gson
import app.sync2.SyncRequestDto
import app.sync2.SyncResponseDto
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.network.HttpClientProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import app.consent.utils.ConsentUrlProvider

class HttpSyncApi(
    private val context: Context,
    private val connectionManager: HttpClientProvider,
    private val gson: Gson,
) : SyncApi {
    override fun requestSync(
        instanceId: String,
        adid: String,
        easyAppId: String,
        dto: SyncRequestDto,
    ): Single<SyncResponseDto> {
        // The blocking execute() runs inside runCatching so that the offline exception and any I/O
        // failure both reach the emitter as onError instead of escaping create.
        return Single.create<Response> { emitter ->
            kotlin.runCatching {
                if (!connectionManager.isNetworkAvailable()) {
                    throw Exception("Network not available")
                }

                connectionManager.client
                    .newCall(
                        Request.Builder()
                            .header("X-Easy-Installation-Id", instanceId)
                            .header("X-Easy-Advertising-Id", adid)
                            .header("X-Easy-Eaid", easyAppId)
                            .url(buildUrl())
                            .post(
                                buildRequestBody(dto),
                            )
                            .build(),
                    )
                    .execute()
            }.onSuccess {
                emitter.onSuccess(it)
            }.onFailure {
                emitter.onError(it)
            }
        }
            .map {
                // Only successful (2xx) responses are parsed, and a missing body is parsed as an
                // empty string. Any other code closes the response and fails the Single with its
                // code and message.
                if (it.isSuccessful) {
                    gson.fromJson(it.body?.string().orEmpty(), SyncResponseDto::class.java)
                } else {
                    it.close()
                    throw Exception("Response{code=${it.code}, message=${it.message}}")
                }
            }
            .subscribeOn(Schedulers.io())
    }

    private fun buildRequestBody(dto: SyncRequestDto): RequestBody {
        return gson
            .toJson(dto, SyncRequestDto::class.java)
            .toRequestBody(
                "application/json".toMediaTypeOrNull(),
            )
    }

    private fun buildUrl(): HttpUrl {
        return ConsentUrlProvider.getBaseUrl(context)
            .plus("/api/v1/applies")
            .toHttpUrl()
    }
}
