package app.network

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.android.getDebug
import app.android.getConnectivityManager
import app.singleton.SingletonHolder
import java.io.File
import java.util.concurrent.TimeUnit
import network.DefaultNetworkObservable
import network.NetworkAvailabilityObservable
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ss.r_2

/**
 * Instances come only from getInstance; the constructor is private.
 */
class ConnectionManager private constructor(context: Context) : HttpClientProvider {

    private val connectivityManager = context.getConnectivityManager()
    /**
     * Responses are cached on disk under cacheDir/modules-web, capped at CACHE_SIZE.
     */
    private val cache: Cache = Cache(File(context.cacheDir, "modules-web"), CACHE_SIZE)

    /**
     * The client is built on first access and then reused.
     */
    override val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(EuidRequestInterceptor())
            .addInterceptor(EuidResponseInterceptor())
            .cache(cache)
            .apply {
                // Full request and response bodies are logged only in debuggable builds.
                if (context.getDebug()) {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    addInterceptor(loggingInterceptor)
                }
            }
            .build()
    }

    fun observeConnectionType(): r_2<String> {
        // Android 11 and later use capability-based updates. Older versions use the legacy
        // availability source.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            observeRealtimeConnectionType()
        } else {
            observeLegacyConnectionType()
        }
    }

    fun observeNetworkAvailable(): r_2<Boolean> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            observeRealtimeNetworkAvailable()
        } else {
            observeLegacyNetworkAvailable()
        }
    }

    override fun isNetworkAvailable(): Boolean {
        return connectivityManager.isNetworkAvailable
    }

    fun getConnectionType(): String {
        return connectivityManager.connectionType
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun observeRealtimeConnectionType(): r_2<String> {
        // The current type is read once, when this stream is built.
        return r_2.n(DefaultNetworkObservable(connectivityManager))
            .g0 { it.connectionType }
            .A0(getConnectionType())
            .w()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun observeRealtimeNetworkAvailable(): r_2<Boolean> {
        return r_2.n(DefaultNetworkObservable(connectivityManager))
            .g0 { it.isNetworkAvailable }
            .A0(isNetworkAvailable())
            .w()
    }

    private fun observeLegacyConnectionType(): r_2<String> {
        // The legacy path ignores the emitted value and reads the type again from the connectivity
        // manager.
        return r_2.n(NetworkAvailabilityObservable(connectivityManager))
            .g0 { getConnectionType() }
            .A0(getConnectionType())
            .w()
    }

    private fun observeLegacyNetworkAvailable(): r_2<Boolean> {
        return r_2.n(NetworkAvailabilityObservable(connectivityManager))
            .g0 { isNetworkAvailable() }
            .A0(isNetworkAvailable())
            .w()
    }

    companion object : SingletonHolder<ConnectionManager, Context>(::ConnectionManager) {

        /**
         * 1024 * 1024 bytes, which is 1 MiB.
         */
        private const val CACHE_SIZE = 1024L * 1024L
        /**
         * 15 seconds, used for both connect and read.
         */
        private const val TIMEOUT_MILLIS = 15 * 1000L

        override fun getInstance(arg: Context): ConnectionManager = super.getInstance(arg)
    }
}
