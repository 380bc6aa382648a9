package app.network

import android.content.Context
import log.WebLog
import io.reactivex.Single

/**Helper class to check internet connection*/
open class InternetChecker(
    val context: Context,
    protected val connectionManager: ConnectionManager
) {
    /**
     * Check current internet connection
     * @return Single which emits boolean value of connection status
     * true - connection exists
     * false - no internet connection
     */
    fun checkConnection(): Single<Boolean> {
        // Availability is read once, when this method is called. An offline result is logged.
        return Single.just(connectionManager.isNetworkAvailable()).doOnSuccess { connected ->
            if (!connected) {
                WebLog.log("No Internet connection")
            }
        }
    }
}
