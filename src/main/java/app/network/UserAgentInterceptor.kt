/*
 * Sets a User-Agent on every request: the package name, the word android and the version name,
 * joined by slashes. The string is built once per interceptor, and header() replaces any existing
 * value.
 */
package app.network

import android.content.Context
import app.android.getVersionName
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class UserAgentInterceptor(context: Context) : Interceptor {
    private val userAgent = String.format(
        Locale.US,
        "%s/android/%s",
        context.packageName,
        context.getVersionName()
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .build()
        return chain.proceed(request)
    }
}
