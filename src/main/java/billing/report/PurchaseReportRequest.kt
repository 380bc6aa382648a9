/*
 * Posts a list of stored purchases to the validator endpoint in a single JSON body and exposes the
 * result as a Completable. createSaveCompletable does no work until the Completable is subscribed.
 * enqueueRequest then builds the device-info JSON, adds the serialized purchases under "purchases"
 * and enqueues the call on the OkHttp client. A 2xx response completes the Completable; any other
 * status, or an I/O failure, makes it error.
 */
package billing.report

import app.network2.HttpRequestFactory
import billing3.StoredPurchase
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.google.gson.GsonBuilder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import java.io.IOException

/**
 * Sends purchases together with device info to the validator backend.
 */
internal class PurchaseReportRequest(
    client: OkHttpClient,
    url: String,
    purchaseInfoSerializer: PurchaseInfoSerializer,
    private val deviceInfo: DeviceInfoSerializer,
) : HttpRequestFactory(client, url) {

    /**
     * StoredPurchase values go through purchaseInfoSerializer, and null fields are written as JSON
     * null instead of being dropped.
     */
    private val gson = GsonBuilder()
        .apply { registerTypeAdapter(StoredPurchase::class.java, purchaseInfoSerializer) }
        .serializeNulls()
        .create()

    fun createSaveCompletable(purchases: List<StoredPurchase>): Completable {
        return Completable.create { emitter ->
            enqueueRequest(purchases, emitter)
        }
    }

    private fun enqueueRequest(purchases: List<StoredPurchase>, emitter: CompletableEmitter) {
        val request = createPostRequest(
            requestBody = deviceInfo.createJson().apply {
                add("purchases", gson.toJsonTree(purchases))
            }.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )

        client.newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The response is closed in both branches to release the connection; its body
                    // is never read.
                    if (response.isSuccessful) {
                        response.close()
                        emitter.onComplete()
                    } else {
                        response.close()
                        emitter.onError(Exception("Unsaved request"))
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }
            })
    }
}
