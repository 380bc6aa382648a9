package event.registration

import app.ets.EtsConfigProvider
import app.events2.TimestampSender
import app.logging.TaggedLogger
import calendar.Calendar2
import session.SessionManager
import ss.r_2
import ss.x_2
import java.util.concurrent.TimeUnit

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
        r_2.i0(
            sessionTracker.sessionObservable.M { it.stateObservable }
                .J { it == 101 }
                .E { logger.logInfo("[CLEAN] New started session received") },
            configManager.observeConfig()
                .E { logger.logInfo("[CLEAN] New config received") })
            .E {
                cleanUpOutdatedEvents()
            }
            .B0()
    }

    /**
     * Delete events older than the configured lifetime.
     */
    fun cleanUpOutdatedEvents() {
        // While the config is disabled no rows are deleted, even though session and config events
        // still call this.
        if (!configManager.config.isEnabled) {
            logger.logInfo("[CLEAN] Clean up outdated events skipped: config is disabled")
            return
        }

        logger.logInfo("[CLEAN] Start clean up outdated events")

        // Events with timestamps up to this cutoff are deleted; for example, eventLifetimeDays 7
        // gives now minus 604,800,000 ms.
        val threshold = calendarProvider.now() - configManager.config.eventLifetimeDays.toLong().let {
            TimeUnit.DAYS.toMillis(it)
        }

        // A failure is only logged; the next session start or config change runs the clean-up
        // again.
        x_2.y {
            cleanUpOutdatedEventRepository.sendUpTo(threshold)
        }
            .p { deletedRows ->
                logger.logInfo("[CLEAN] Outdated events clean up finished, deleted: ${deletedRows}")
            }
            .n { error ->
                logger.logSevereThrowable("[CLEAN] Outdated events clean up error: ${error.message}", error)
            }
            .N(ut.a_2.c())
            .J()
    }
}
