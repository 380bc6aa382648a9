/*
 * Sends each registered immediate event as soon as its ID appears on the register stream, for as
 * long as the config is enabled. The constructor first purges the immediate queue. It then follows
 * the enabled flag, subscribing to the stream on true and disposing the subscription on false.
 * Each ID is sent on the io scheduler, and its result code is only logged. Errors become -1, so
 * they do not end the stream.
 */
package event.registration

import app.ets.EtsConfigProvider
import app.events2.EventQueue
import app.logging.TaggedLogger
import androidx.annotation.WorkerThread
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Sends registered immediate events while the config is enabled.
 */
internal class ImmediateEventSender @WorkerThread constructor(
    configManager: EtsConfigProvider,
    private val registerEventController: RegisterEventController,
    private val immediateSendEventRepository: EventQueue,
    private val logger: TaggedLogger
) {

    /**
     * Holds the one active stream subscription. Setting a new one disposes the previous, so
     * repeated true values replace the subscription rather than stack.
     */
    private val subscriptions: SerialDisposable = SerialDisposable()

    init {
        // Clean-up on creation.
        initRepository()

        // Subscribing after initRepository ensures the purge finishes before any send can start.
        configManager.observeEnabled()
            .doOnNext { isEnabled ->
                if (isEnabled) {
                    startSending()
                } else {
                    stopSending()
                }
            }
            .subscribe()
    }

    /**
     * Cleans up immediate events; a failure is only logged.
     */
    @WorkerThread
    fun initRepository() {
        try {
            immediateSendEventRepository.purge()
        } catch (error: Throwable) {
            logger.logSevere("[IMM] error on init, can't clean up immediate events")
        }
    }

    fun startSending() {
        logger.logInfo("[IMM] Start immediate events sending")

        subscriptions.set(
            registerEventController.getRegisterEventStream()
                .flatMapSingle { eventId ->
                    Single.fromCallable {
                        // Because of flatMapSingle, several sends can run at once, and their
                        // results may be logged out of ID order.
                        immediateSendEventRepository.sendImmediate(eventId)
                    }
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn { error ->
                            logger.logSevereThrowable("[IMM] Error on send immediate event, id: $eventId", error)
                            -1
                        }
                        .doOnSuccess { result ->
                            when (result) {
                                0 -> logger.logInfo("[IMM] Immediate event sent successfully, id: $eventId")
                                2 -> logger.logInfo("[IMM] Immediate event send skipped, no connection, id: $eventId")
                                1 -> logger.logInfo("[IMM] Immediate event send skipped, no Ad ID, id: $eventId")
                                4 -> logger.logInfo("[IMM] Immediate event send skipped, server not available, $eventId")
                            }
                        }
                }
                .subscribe()
        )
    }

    fun stopSending() {
        logger.logInfo("[IMM] Stop immediate events sending")
        subscriptions.set(null)
    }

}
