/*
 * Provides network access for the app: instances come from the companion's getInstance and supply
 * an OkHttp client and connectivity state. The client is built on first access to client, with a
 * disk cache, fixed timeouts and interceptors that set the user agent and exchange the euid
 * header. Connectivity can be read once or observed. The observe methods pick a callback source by
 * API level and emit the current value first, then only changes.
 */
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
import io.reactivex.Observable

class ConnectionManager private constructor(context: Context) : HttpClientProvider {

    private val connectivityManager = context.getConnectivityManager()
    /**
     * Responses are cached on disk under cacheDir/modules-web, up to 1 MiB.
     */
    private val cache: Cache = Cache(File(context.cacheDir, "modules-web"), CACHE_SIZE)

    override val client: OkHttpClient by lazy {
        // Interceptors run in the order they are added: user agent, euid request header, euid
        // response capture, and, when getDebug is true, full body logging. Because logging comes
        // last, it sees the headers added before it.
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(EuidRequestInterceptor())
            .addInterceptor(EuidResponseInterceptor())
            .cache(cache)
            .apply {
                if (context.getDebug()) {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    addInterceptor(loggingInterceptor)
                }
            }
            .build()
    }

    fun observeConnectionType(): Observable<String> {
        // From API 30 (Android 11) a callback-based source is used. Older versions re-read the
        // state on each availability signal.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            observeRealtimeConnectionType()
        } else {
            observeLegacyConnectionType()
        }
    }

    fun observeNetworkAvailable(): Observable<Boolean> {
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
    private fun observeRealtimeConnectionType(): Observable<String> {
        // The startWith value is read when this method is called, not on subscription.
        // distinctUntilChanged then drops repeats, so wifi, wifi, mobile emits wifi and then
        // mobile.
        return Observable.create(DefaultNetworkObservable(connectivityManager))
            .map { it.connectionType }
            .startWith(getConnectionType())
            .distinctUntilChanged()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun observeRealtimeNetworkAvailable(): Observable<Boolean> {
        return Observable.create(DefaultNetworkObservable(connectivityManager))
            .map { it.isNetworkAvailable }
            .startWith(isNetworkAvailable())
            .distinctUntilChanged()
    }

    private fun observeLegacyConnectionType(): Observable<String> {
        // The legacy source's items are ignored; each signal only triggers a fresh read of the
        // connection type.
        return Observable.create(NetworkAvailabilityObservable(connectivityManager))
            .map { getConnectionType() }
            .startWith(getConnectionType())
            .distinctUntilChanged()
    }

    private fun observeLegacyNetworkAvailable(): Observable<Boolean> {
        return Observable.create(NetworkAvailabilityObservable(connectivityManager))
            .map { isNetworkAvailable() }
            .startWith(isNetworkAvailable())
            .distinctUntilChanged()
    }

    companion object : SingletonHolder<ConnectionManager, Context>(::ConnectionManager) {

        private const val CACHE_SIZE = 1024L * 1024L
        /**
         * 15,000 ms, used for both connecting and reading.
         */
        private const val TIMEOUT_MILLIS = 15 * 1000L

        override fun getInstance(arg: Context): ConnectionManager = super.getInstance(arg)
    }
}
