/*
 * Adds the known euid as the x-easy-euid header to requests for vendor.example or its subdomains.
 * Requests are left unchanged when the euid is empty or the host is any other.
 */
package app.network

import app.adid.AdIdProvider
import app.adid.AdIdSource
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

internal class EuidRequestInterceptor(
    private val identification: AdIdSource = AdIdProvider.getInstance()
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val request = if (identification.getEuid().isNotEmpty() && isOwnHostRequest(originRequest)) {
            originRequest.newBuilder()
                .header("x-easy-euid", identification.getEuid())
                .build()
        } else {
            originRequest
        }
        return chain.proceed(request)
    }

    fun isOwnHostRequest(request: Request): Boolean {
        val host = request.url.host
        // api.vendor.example matches. vendor.example.com and myvendor.example do not, because the
        // suffix includes the dot.
        return host == "vendor.example" || host.endsWith(".vendor.example")
    }
}
