package app.network

import log.WebLog
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Logs each request it passes on and the status code that comes back, or the failure.
 */
internal class NetworkInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        WebLog.logFine("--> ${request.method} ${request.url}")
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            WebLog.logWarning("<-- failed ${request.url}: ${e.message}")
            throw e
        }
        WebLog.logFine("<-- ${response.code} ${request.url}")
        return response
    }
}
