/*
 * Fetches two JSON configs from the backend through one shared pipeline that checks connectivity,
 * posts device info and retries on failure. Each fetch sends the stored eTag. A Success result
 * stores the new eTag and body and reports a change only when storage says the config changed,
 * while an Idle (not modified) result stores nothing. Outcomes and failure status strings reach
 * the tracker through the two callbacks given to executeRequest; the returned Completable carries
 * no result.
 */
package app.remoteconfig

import android.content.Context
import android.os.SystemClock
import app.adid.AdIdSource
import app.config3.ConfigModule
import app.config4.ConfigStorage
import app.device.ApiEndpoints
import app.device.DeviceInfoSnapshot
import app.device.EventPayloadBuilder
import app.network.ConnectionManager
import app.network.InternetChecker
import app.network.ParamsProvider
import app.rx.RetryWithDelay
import app.tracking.AdConfigEventsTracker
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Remote config manager. Load remote config from backend, process it and save to settings.
 */
internal class ConfigManager(
    context: Context,
    connectionManager: ConnectionManager,
    settings: ConfigStorage,
    logger: AdConfigEventsTracker,
    identificationApi: AdIdSource
) : InternetChecker(context, connectionManager) {
    private val identificationApi = identificationApi
    private val settings = settings
    private val deviceInfoProvider = DeviceInfoSnapshot(context)
    private val logger = logger
    /**
     * Uses elapsedRealtime, a monotonic clock unaffected by wall-clock changes, and is set only by
     * fetchConfig; fetchLanviTec keeps its own local start time.
     */
    var requestStartTime: Long = 0
        private set

    /**
     * Fetch remote config
     */
    fun fetchConfig(abParamsProvider: ParamsProvider?): Completable {
        requestStartTime = SystemClock.elapsedRealtime()
        val url: String = ApiEndpoints.getInitUrl(context)
        val tag = "ConfigRequest"
        val eTag: String = settings.getConfigEtag()

        return executeRequest(url, tag, abParamsProvider, eTag, { result: RemoteConfigResult ->
            if (result is RemoteConfigResult.Success) {
                settings.saveConfigEtag(result.eTag)
                if (settings.saveConfig(result.config)) {
                    logger.trackConfigChanged()
                }
            }
            // The start time is not reset on retries, so the reported duration includes any retry
            // delays.
            logger.trackConfigLoaded(requestStartTime)
        }, { status: String -> logger.trackConfigLoadFailed(status) })
    }

    fun fetchLanviTec(abParamsProvider: ParamsProvider?): Completable {
        val requestStartTime = SystemClock.elapsedRealtime()
        return executeRequest(
            ApiEndpoints.getLanviTecUrl(
                context
            ), "LanviTecRequest", abParamsProvider, settings.getLanviTecConfigEtag(),
            { result ->
                if (result is RemoteConfigResult.Success) {
                    settings.saveLanviTecConfigEtag(result.eTag)
                    val config = result.config
                    if (settings.saveLanviTecConfig(config)) {
                        logger.trackLanviTecConfigChanged()
                    }
                }
                logger.trackLanviTecConfigLoaded(requestStartTime)
            },
            { status: String -> logger.trackLanviTecConfigLoadFailed(status) }
        )
    }

    private fun describeError(ex: Throwable): String {
        // Turns a failure into the status string sent to the tracker; for example, a
        // ConfigRequestException with code 503 becomes "503".
        return (if (ex is UnknownHostException) {
            "no_internet"
        } else if (ex is SocketTimeoutException) {
            "timeout"
        } else if (ex is SSLHandshakeException) {
            "ssl handshake exception"
        } else if (ex is ConfigRequestException) {
            ex.code.toString()
        } else {
            "connection exception"
        })
    }

    private fun executeRequest(
        url: String, logTag: String,
        abParamsProvider: ParamsProvider?,
        etag: String,
        onSuccess: ( RemoteConfigResult) -> kotlin.Unit,
        onError: (String) -> kotlin.Unit
    ): Completable {
        // checkConnection runs first on the IO scheduler, and the ConfigRequest is built inside
        // flatMap. Every retry therefore resubscribes from the connectivity check with a fresh
        // request carrying the same eTag.
        return this.checkConnection().subscribeOn(Schedulers.io())
            .flatMap {
                ConfigRequest(
                    connectionManager.client, url,
                    identificationApi.easyAppId, etag,
                    EventPayloadBuilder(
                        deviceInfoProvider,
                        abParamsProvider
                    )
                ).asSingle()
            }
            .doOnSubscribe { ConfigModule.logInfo("$logTag: send") }
            .doOnSuccess { result ->
                when (result) {

                    is RemoteConfigResult.Success -> {
                        ConfigModule
                            .logInfo("$logTag: complete, eTag = " + result.eTag)
                    }

                    RemoteConfigResult.Idle -> {
                        ConfigModule
                            .logInfo("$logTag: not modified, skipping update")
                    }
                }

                onSuccess(result)

            }
            .doOnError { ex: Throwable ->
                val status = describeError(ex)
                onError(status)
                ConfigModule.logSevere("$logTag: failed - $status")
            }
            .retryWhen(object : RetryWithDelay(RetryDefaults.retryDelays) {
                override fun onRetry(afterSeconds: Int) {
                    ConfigModule.logConfig("$logTag: Retry in $afterSeconds(s)")
                }
            })
            .ignoreElement()
    }
}
