/*
 * Checks that UserAgentInterceptor replaces any User-Agent a request already carries with the
 * package name, the word android and the app's versionName, joined by slashes.
 */
package app.network

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserAgentInterceptorTest {

    @Test
    fun replacesUserAgentWithPackageAndVersion() {
        val context = RuntimeEnvironment.getApplication()
        // The build's manifest has no versionName yet.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.2.3"
        // Set by the fake network step, so the header can be read after the call returns.
        var sent: Request? = null
        // The second interceptor answers in place of the network and keeps the request it got.
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor { chain ->
                sent = chain.request()
                // A minimal 200 response with an empty body lets execute() finish without opening
                // any connection.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body("".toResponseBody()).build()
            }
            .build()

        client.newCall(Request.Builder().url("http://localhost/").header("User-Agent", "old").build()).execute()

        // headers() returns every value of the header, so a one-element list shows the old value
        // was replaced rather than joined by a second one.
        assertEquals(listOf("${context.packageName}/android/1.2.3"), sent!!.headers("User-Agent"))
    }
}
