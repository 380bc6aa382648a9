/*
 * Reads the x-easy-euid header from responses for vendor.example and its subdomains and passes it
 * to setEuid. The other requests' responses are returned untouched.
 */
package app.network

import app.adid.AdIdProvider
import app.adid.AdIdSource
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class EuidResponseInterceptor(
    private val identification: AdIdSource = AdIdProvider.getInstance()
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (isOwnHostResponse(response)) {
            // A response without the header leaves the stored euid as it was.
            response.header("x-easy-euid")?.let { euid ->
                identification.setEuid(euid)
            }
        }
        return response
    }

    fun isOwnHostResponse(response: Response): Boolean {
        val host = response.request.url.host
        return host == "vendor.example" || host.endsWith(".vendor.example")
    }
}
