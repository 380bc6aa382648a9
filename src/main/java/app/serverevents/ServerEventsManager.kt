/*
 * Forwards server-side events to the analytics consumer for each active-session emission. Before
 * that, the advertising id must finish loading and a config with isEnabled set must have been
 * published. Each consent event restarts the pipeline. Configs published through publishConfig are
 * cached, so a config sent before the session starts is still used. A failed download is logged
 * and treated as an empty list.
 */
package app.serverevents

import android.content.Context
import analytics4.EventConsumer
import app.adid.AdIdSource
import app.analytics.event.Event
import app.analytics7.AnalyticsModule
import app.consent.ConsentFacade
import app.network.ConnectionManager
import app.serverevents2.ServerEventsIntegration
import serverevents.ServerEventsConfig
import session.SessionManager
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

internal class ServerEventsManager(
    context: Context,
    connectionManager: ConnectionManager,
    consent: ConsentFacade,
    private val sessionTracker: SessionManager,
    private val identification: AdIdSource,
    private val analytics: EventConsumer,
    private val requestManager: ServerEventsIntegration = ServerEventsIntegration(
        context,
        connectionManager
    )
) {

    /**
     * Holds only the latest config, and each publish replaces it for later sessions.
     */
    private val configSubject = BehaviorSubject.create<ServerEventsConfig>()

    private var observation: Disposable? = null

    /**
     * Each consent event calls startObserving again, which replaces the previous subscription.
     */
    init {
        consent
            .getConsentEvents()
            .subscribe { startOnConsent() }
    }

    private fun startOnConsent() = startObserving()

    fun startObserving() {
        // Disposing first ensures only one pipeline is active at a time.
        observation?.dispose()
        // The ad id value itself is discarded; only its completion gates the session stream.
        // switchMapSingle drops any config wait still pending when a newer active session arrives.
        observation = identification.googleAdId
            .ignoreElement()
            .doOnComplete { logIdentificationCompleted() }
            .andThen(sessionTracker.activeObservable)
            .filter(::isActive)
            .doOnNext(::logSessionStarted)
            .switchMapSingle { configStream }
            .doOnNext(::logConfigReceived)
            .filter(::isEnabled)
            .doOnNext(::loadEvents)
            .subscribe()
    }

    private fun logIdentificationCompleted() =
        AnalyticsModule.logger.info("[ServerEvents] identification loading completed")

    /**
     * Runs as its own subscription, not stored in observation, so a restart does not cancel a
     * download already under way.
     */
    private fun loadEvents(config: ServerEventsConfig) {
        AnalyticsModule.logger.info("[ServerEvents] start loading server side events")
        requestManager.loadServerEvents()
            .doOnError(::logLoadError)
            .onErrorReturn(::emptyListOnError)
            .doOnSuccess(::sendEvents)
            .subscribe()
    }

    private fun logLoadError(e: Throwable) =
        AnalyticsModule.logger.info("[ServerEvents] loading server side events failed: ${e.message}")

    /**
     * A failure becomes an empty list, so sendEvents logs a count of 0 and consumes nothing.
     */
    private fun emptyListOnError(throwable: Throwable): List<Event> = emptyList()

    private fun sendEvents(events: List<Event>) {
        AnalyticsModule.logger.info("[ServerEvents] events received (count: ${events.size}, start sending")
        events.forEach { event ->
            analytics.consume(event)
        }
    }

    private fun isActive(isActive: Boolean): Boolean = isActive

    private fun logSessionStarted(b: Boolean) =
        AnalyticsModule.logger.info("[ServerEvents] New session started, waiting for config")

    /**
     * Each read builds a new Single, which emits the cached config at once or otherwise waits for
     * the next publish.
     */
    private val configStream: Single<ServerEventsConfig> get() = configSubject.firstOrError()

    private fun logConfigReceived(config: ServerEventsConfig) =
        AnalyticsModule.logger.info("[ServerEvents] Config is received, isEnabled: ${config.isEnabled}")

    private fun isEnabled(config: ServerEventsConfig) = config.isEnabled

    fun publishConfig(config: ServerEventsConfig) = configSubject.onNext(config)
}
