/*
 * Runs a loop that sends stored events in batches. The constructor watches session state, the
 * enabled flag, connectivity, server availability and the Adjust ID, and calls startSending once
 * all are ready while the session is active. Each pass waits for the first of three triggers: the
 * session reaching state 102, a configured timer, or enough stored events. It then sends one batch
 * on the io scheduler, and the result code decides whether the next pass starts at once or waits
 * for the observers. The sessionInactive and isRunning flags are shared between stream callbacks
 * and the public start and stop calls.
 */
package event.registration

import analytics2.SchedulerProvider
import app.adid.AdIdSource
import app.ets.EtsConfigProvider
import app.events2.BatchSender
import app.logging.TaggedLogger
import eventtracking.AvailabilityProvider
import session.SessionManager
import session.SessionStateLabel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class BatchSendController(
    private val configManager: EtsConfigProvider,
    private val batchSendEventRepository: BatchSender,
    private val sessionTracker: SessionManager,
    private val connectionStateManager: AvailabilityProvider,
    identificationApi: AdIdSource,
    private val logger: TaggedLogger,
    private val schedulersProvider: SchedulerProvider,
) {

    /**
     * Holds only the current pass. Setting a new one or null disposes the previous one, which is
     * how stopSending cancels a pending trigger.
     */
    private val subscriptions = SerialDisposable()

    /**
     * Starts true, so no pass can begin until the session stream reports an active state.
     */
    private val sessionInactive = AtomicBoolean(true)
    /**
     * Prevents overlapping passes. It is set when a pass starts and cleared when the pass finishes
     * or is stopped.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * The subscribe results are not kept, so these three streams run for as long as their sources
     * emit.
     */
    init {
        // Store current session state: every state except 104 and 102 counts as active
        sessionTracker.sessionObservable
            .switchMap { it.getStateObservable() }
            .map { it != 104 && it != 102 }
            .distinctUntilChanged()
            .doOnNext {
                logger.logInfo("[BATCH] Session active state changed, isActive: $it")
                sessionInactive.set(!it)
            }
            .subscribe()

        // Stop sending when the config becomes disabled
        configManager.observeEnabled()
            .doOnNext { isEnabled ->
                if (!isEnabled) {
                    // This only stops the loop; the readiness stream below starts it again when
                    // the flag returns to true.
                    stopSending()
                }
            }
            .subscribe()

        // Start Batch send process when the Adjust ID, session state (101 or 103), config,
        // connection or backend availability changes, and config, connection and backend are all ready
        Observable.combineLatest(
            identificationApi.adjustId.toObservable()
                .doOnNext { logger.logInfo("[BATCH] Adjust ID received") },
            sessionTracker.sessionObservable
                .switchMap { it.getStateObservable() }
                .filter { it == 101 || it == 103 }
                .doOnNext { logger.logInfo("[BATCH] New session state received: ${SessionStateLabel.stateName(it)}") },
            configManager.observeEnabled()
                .doOnNext { logger.logInfo("[BATCH] Config state change received, isEnabled: $it") },
            connectionStateManager.observeConnectivity()
                .doOnNext { logger.logInfo("[BATCH] Connection state change received, isAvailable: $it") },
            connectionStateManager.observeServerAvailability()
                .doOnNext { logger.logInfo("[BATCH] Server availability change received, isAvailable $it") }
        ) { _: String, _: Int, configEnabled: Boolean, isNetworkAvailable: Boolean, isServerAvailable: Boolean ->
            configEnabled && isNetworkAvailable && isServerAvailable
        }
            .doOnNext { isReady ->
                if (isReady && !sessionInactive.get()) {
                    // combineLatest emits only after each of the five sources has emitted once, so
                    // nothing starts before an Adjust ID and a 101 or 103 state arrive. Later
                    // repeats are absorbed by the isRunning guard.
                    startSending()
                }
            }
            .subscribe()
    }

    /**
     * The threshold is read when a pass is built, so a config change applies from the next pass.
     */
    private fun createTimerTrigger(): Single<Unit> =
        Single
            .timer(
                configManager.config.batchTimeThresholdSeconds,
                TimeUnit.SECONDS,
                schedulersProvider.backgroundComputation
            )
            .doOnSuccess {
                logger.logInfo("[BATCH] Timer trigger")
            }
            .map { }

    /**
     * Succeeds on the first count at or above batchThresholdCount. For example, with a threshold
     * of 50, the counts 10, 49 and 52 fire at 52.
     */
    private fun createEventCountTrigger(): Single<Unit> =
        batchSendEventRepository.observeCount()
            .filter { it >= configManager.config.batchThresholdCount }
            .firstOrError()
            .doOnSuccess {
                logger.logInfo("[BATCH] Event Count trigger, count: $it")
            }
            .map { }

    private fun createBackgroundTrigger(): Single<Unit> =
        if (sessionInactive.get()) {
            // If the session is already inactive, this fires at once, so pending events go out
            // without waiting for the timer or the count.
            Single.just(Unit)
                .doOnSuccess {
                    logger.logInfo("[BATCH] Immediate background trigger")
                }
        } else {
            // Wait for session state 102, then delay for a second
            sessionTracker.sessionObservable
                .switchMap { it.getStateObservable() }
                .filter {
                    it == 102
                }
                .firstOrError()
                .doOnSuccess {
                    logger.logConfig("[BATCH] Background trigger received, delaying")
                }
                .delay(1, TimeUnit.SECONDS, schedulersProvider.computation)
                .doOnSuccess {
                    logger.logInfo("[BATCH] Background trigger")
                }
                .map { }
        }

    // Whichever trigger fires first starts the send
    private fun createSendTrigger(): Single<Unit> =
        Single.amb(
            listOf(
                createBackgroundTrigger(),
                createTimerTrigger(),
                createEventCountTrigger()
            )
        )

    /**
     * Returns the repository's status code. The handler in startSending logs 0 as sent, 5 as
     * nothing left, 2 as no connection, 1 as missing Ad ID, 4 as server error and 6 as disabled.
     */
    private fun sendBatch(): Int =
        batchSendEventRepository.sendBatch(
            batchSize = configManager.config.batchThresholdCount
        )

    /**
     * Sending repeats as a chain of one-shot passes, each building fresh triggers, rather than as
     * a single long-lived stream.
     */
    fun startSending() {
        if (isRunning.getAndSet(true)) {
            logger.logInfo("[BATCH] Already started, skipped")
            return
        }

        logger.logInfo("[BATCH] Starting")
        subscriptions.set(
            createSendTrigger()
                .observeOn(schedulersProvider.io)
                .flatMap {
                    // This blocking call runs on the io scheduler because observeOn moved the
                    // chain there after the trigger fired.
                    Single.fromCallable {
                        sendBatch()
                    }
                }
                .onErrorReturn { error ->
                    logger.logSevereThrowable("[BATCH] Error on batch send, error ${error.message}, waiting", error)
                    -1
                }
                .doOnSuccess { result ->
                    isRunning.set(false)
                    // isRunning is cleared first so the recursive startSending calls below pass
                    // the guard. A -1 from an error, or any unlisted code, matches no branch and
                    // leaves the loop idle until the readiness stream starts it again.
                    when (result) {
                        0 -> {
                            // If batch successfully sent, continue send batches immediately, till all events will not be send
                            logger.logInfo("[BATCH] Batch sent successfully, start next iteration")
                            startSending()
                        }
                        5 -> {
                            logger.logInfo("[BATCH] Batch send is skipped, no more events to send")
                            // While the session is inactive, the background trigger fires
                            // immediately, so restarting here would loop on an empty store. The
                            // loop therefore restarts only for an active session.
                            if (!sessionInactive.get()) {
                                startSending()
                            }
                        }
                        2 -> {
                            // If no connection, just wait for it by subscribing observers
                            logger.logInfo("[BATCH] Batch send is skipped, connection not available")
                        }
                        1 -> {
                            // If Ad ID is missing, just wait for it by subscribing observers
                            logger.logSevere("[BATCH] Batch send is skipped, AdId is missing, waiting")
                        }
                        4 -> {
                            // If server is not available, start again only if it is already back,
                            // otherwise wait for the availability observers
                            if (connectionStateManager.isServerAvailable) {
                                logger.logInfo("[BATCH] Error on batch send, server error, but server already available, start next iteration")
                                // If the server is already back, no availability change will
                                // arrive to restart the loop, so the restart happens here.
                                startSending()
                            } else {
                                logger.logInfo("[BATCH] Error on batch send, server error, waiting")
                            }
                        }
                        6 -> {
                            // Batching is disabled
                            logger.logWarning("[BATCH] Batch send is skipped, disabled")
                        }
                    }
                }
                .subscribe()
        )
    }

    fun stopSending() {
        logger.logInfo("[BATCH] Stopping")
        // Clearing the flag lets a later startSending begin a new pass. The constructor calls this
        // whenever the config reports disabled.
        isRunning.set(false)
        subscriptions.set(null)
    }

}
