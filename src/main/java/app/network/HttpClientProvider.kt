/*
 * Exposes an OkHttpClient and a synchronous network availability check; ConnectionManager
 * implements it.
 */
package app.network

import okhttp3.OkHttpClient

interface HttpClientProvider {

    fun isNetworkAvailable(): Boolean

    val client: OkHttpClient
}
