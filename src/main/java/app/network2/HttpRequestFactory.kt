package app.network2

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Every request goes to the single url given at construction.
 */
open class HttpRequestFactory(protected val client: OkHttpClient, protected val url: String) {

    /* Builds a GET request to the url. */
    protected fun createGetRequest(cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Request {
        return Request.Builder()
                .url(url)
                .cacheControl(cacheControl)
                .get()
                .build()
    }

    /* Builds a POST request to the url with the given body. */
    protected fun createPostRequest(requestBody: RequestBody,
                                    cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Request {
        return Request.Builder()
                .url(url)
                .cacheControl(cacheControl)
                .post(requestBody)
                .build()
    }
}
