/*
 * Wraps a RequestSender chosen by config and checks network state and a server-availability flag,
 * held in a BehaviorSubject, before each send. A config update that passes isConfigChanged
 * rebuilds the sender and resets both availability and backoff. A failed send marks the server
 * unavailable and starts a single timer, whose length doubles with each round of failures. When
 * the timer fires the server counts as available again, and a successful send resets the doubling.
 */
package eventtracking

import android.content.Context
import analytics.tracker.EtsTrackerModule
import app.ets.EtsConfig
import app.ets.EtsConfigProvider
import app.ets2.EtsSender
import app.logging.TaggedLogger
import app.network.ConnectionManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Event tracking network client that backs off while the server is unavailable.
 */
internal class EtsWebClient constructor(
    private val context: Context,
    private val appId: String,
    private val connectionManager: ConnectionManager,
    private val configManager: EtsConfigProvider,
    private val logger: TaggedLogger
) : EventTrackingClient {

    /**
     * Null until an enabled config is applied, and stays null while the config is disabled.
     */
    private var client: RequestSender? = null

    private val serverAvailabilitySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    /**
     * Holds at most one pending timer, and set disposes whatever it held before.
     */
    private val timerDisposable: SerialDisposable = SerialDisposable()
    /**
     * Backoff factor that is read and doubled each time a timer starts: with a 30 s threshold the
     * waits are 30, 60 and 120 s.
     */
    private val backoffMultiplier: AtomicInteger = AtomicInteger(1)

    private var config: EtsConfig = configManager.config

    /**
     * While the client is null every emitted config passes the filter, so each one resets
     * availability.
     */
    init {
        configManager
            .observeConfig()
            .filter { this.isConfigChanged(it) }
            .doOnNext { this.applyConfig(it) }
            .subscribe()
    }

    // region AvailabilityProvider
    override val adid: String
        get() = connectionManager.getConnectionType()

    override fun observeServerAvailability(): Observable<Boolean> {
        // Repeated values, such as several failures in a row, reach observers only once.
        return serverAvailabilitySubject.distinctUntilChanged()
    }

    override fun observeConnectivity(): Observable<Boolean> {
        return connectionManager.observeNetworkAvailable()
    }

    override val isServerAvailable: Boolean
        get() = serverAvailabilitySubject.value == true
    // endregion

    private fun setServerAvailable(value: Boolean) {
        serverAvailabilitySubject.onNext(value)
    }

    // region RequestSender
    override fun send(request: Request2): Int {
        // 2: no network
        if (!connectionManager.isNetworkAvailable())
            return 2
        // 4: server treated as unavailable
        if (!isServerAvailable)
            return 4

        // 6: no client for the current config
        val client = client ?: return 6
        val statusCode = client.send(request)

        when (statusCode) {
            0 -> {
                // A successful request resets the backoff.
                backoffMultiplier.set(1)
                return 0
            }
            else -> {
                // Only a failure from the client that is still current starts backoff. If a config
                // change replaced the sender during the send, the failure is ignored, but any
                // non-zero status still returns 4.
                if (client === this.client) {
                    setServerAvailable(false)
                    startAvailabilityTimer()
                }
                return 4
            }
        }
    }

    private fun createClient(config: EtsConfig): RequestSender? {
        var client: RequestSender? = null
        if (config.isEnabled) {
            EtsTrackerModule.logInfo("EtsWebClient created")
            client = EtsSender(context, appId, connectionManager)
        }

        return client
    }
    // endregion

    // region Config
    private fun isConfigChanged(config: EtsConfig): Boolean {
        return client == null || this.config.isEnabled != config.isEnabled
    }

    /**
     * The config is stored before the client is rebuilt, so later filter checks compare against
     * it.
     */
    private fun applyConfig(config: EtsConfig) {
        this.config = config

        client = createClient(config)

        resetAvailability()
    }

    /**
     * Cancels any pending timer, then marks the server available with a factor of 1.
     */
    private fun resetAvailability() {
        logger.logConfig("Reset server availability timer")
        timerDisposable.set(null)
        setServerAvailable(true)
        backoffMultiplier.set(1)
    }

    /**
     * Leaves the doubled factor in place, so the next failure waits longer.
     */
    private fun onServerAvailabilityTimeout() {
        logger.logInfo("Server availability timer expired: available")
        setServerAvailable(true)
    }

    private fun startAvailabilityTimer() {
        val oldDisposable = timerDisposable.get()

        // No new timer starts while one is running, so parallel failures neither extend the wait
        // nor double the factor twice.
        if (oldDisposable == null || oldDisposable.isDisposed()) {
            var multiplier: Int
            // The compare-and-set loop means concurrent callers each read a distinct factor.
            do {
                multiplier = backoffMultiplier.get()
            } while (!backoffMultiplier.compareAndSet(
                    multiplier, multiplier * 2
                )
            )

            // Reads the provider's current config rather than the stored one.
            val timeoutSeconds = multiplier * configManager.config.batchTimeThresholdSeconds
            logger.logInfo("Start server availability timeout seconds: $timeoutSeconds")
            val newDisposable = Completable
                .timer(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                .doOnComplete { this.onServerAvailabilityTimeout() }
                .subscribe()
            timerDisposable.set(newDisposable)
        }
    }
    // endregion
}
