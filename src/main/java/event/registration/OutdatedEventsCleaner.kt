/*
 * Removes stored events older than the configured lifetime each time a session reaches state 101
 * or a new config is emitted. The merged trigger stream calls cleanUpOutdatedEvents, which checks
 * the enabled flag, computes a cutoff timestamp and passes it to the repository on the io
 * scheduler.
 */
package event.registration

import app.ets.EtsConfigProvider
import app.events2.TimestampSender
import app.logging.TaggedLogger
import calendar.Calendar2
import session.SessionManager
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

/**
 * Deletes outdated events when a session starts or the config changes.
 */
internal class OutdatedEventsCleaner(
    private val configManager: EtsConfigProvider,
    sessionTracker: SessionManager,
    private val cleanUpOutdatedEventRepository: TimestampSender,
    private val calendarProvider: Calendar2,
    private val logger: TaggedLogger
) {

    init {
        // Start clean up after start session (state 101) or after change of config
        Observable.merge(
            sessionTracker.sessionObservable.switchMap { it.getStateObservable() }
                .filter { it == 101 }
                .doOnNext { logger.logInfo("[CLEAN] New started session received") },
            configManager.observeConfig()
                .doOnNext { logger.logInfo("[CLEAN] New config received") })
            .doOnNext {
                cleanUpOutdatedEvents()
            }
            .subscribe()
    }

    /**
     * Delete events older than the configured lifetime.
     */
    fun cleanUpOutdatedEvents() {
        // The flag is read at call time, so a config event that disables the feature also skips
        // this run.
        if (!configManager.config.isEnabled) {
            logger.logInfo("[CLEAN] Clean up outdated events skipped: config is disabled")
            return
        }

        logger.logInfo("[CLEAN] Start clean up outdated events")

        // The cutoff is now minus the lifetime in milliseconds. For example, with 7 days and a now
        // of 1,000,000,000 ms, 7 days is 604,800,000 ms, so the cutoff is 395,200,000.
        val threshold = calendarProvider.now() - configManager.config.eventLifetimeDays.toLong().let {
            TimeUnit.DAYS.toMillis(it)
        }

        // Errors are logged in doOnError and then swallowed by the empty error callback, so a
        // failed clean-up never breaks the trigger stream. The disposable is not kept.
        Single.fromCallable {
            cleanUpOutdatedEventRepository.sendUpTo(threshold)
        }
            .doOnSuccess { deletedRows ->
                logger.logInfo("[CLEAN] Outdated events clean up finished, deleted: ${deletedRows}")
            }
            .doOnError { error ->
                logger.logSevereThrowable("[CLEAN] Outdated events clean up error: ${error.message}", error)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
    }
}
