/*
 * Accepts events, enriches them and pushes them into a subject; while the ETS config is enabled, a
 * subscription inserts each event into the event store on the io scheduler. Changes to the
 * config's enabled flag switch this pipeline: enabling subscribes to the subject, and disabling
 * drops that subscription and clears the store. Ids of stored immediate events are published on a
 * serialized stream. Events pushed while no subscription exists are not kept, since a
 * PublishSubject does not buffer.
 */
package event.registration

import app.ets.EtsConfigProvider
import app.events2.EtsEvent
import app.events2.EventStore
import analytics2.EventEnricher
import java.lang.reflect.InvocationTargetException
import app.logging.TaggedLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.disposables.SerialDisposable

class EventRegistrar(
    private val configManager: EtsConfigProvider,
    private val eventRepository: EventStore,
    private val eventParamsAppenders: List<@JvmWildcard EventEnricher>,
    private val logger: TaggedLogger
) : RegisterEventController {

    /**
     * Holds at most one registering subscription; setting a new one disposes the previous one, so
     * repeated enables do not insert each event twice.
     */
    private val disposables = SerialDisposable()
    private val eventSubject: PublishSubject<EtsEvent> = PublishSubject.create()

    /**
     * Serialized because onEventRegistered may call it from several io threads at once.
     */
    private val registeredIdSubject: Subject<Long> = PublishSubject.create<Long>().toSerialized()

    init {
        configManager.observeEnabled()
            .doOnNext(this::onEnabledChanged)
            .subscribe()
    }

    @Throws(
        IllegalAccessException::class,
        NoSuchFieldException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun registerEvent(event: EtsEvent) {
        val config = configManager.config
        // With the config disabled, the event is dropped before any enricher runs.
        if (!config.isEnabled) {
            logger.logInfo("[REG] Event rejected: config disabled. Event name: ${event.name}")
            return
        }
        // Enrichers change the event in list order before it is emitted.
        for (eventEnricher in eventParamsAppenders) {
            eventEnricher.enrich(event)
        }
        eventSubject.onNext(event)
    }

    fun registerEventCompletable(event: EtsEvent): Completable {
        // Insert errors are logged and then swallowed by onErrorComplete, so one failed event does
        // not end the flatMapCompletable pipeline.
        return Single.fromCallable { registerInRepository(event) }
            .doOnSuccess { onEventRegistered(event, it) }
            .doOnError { onRegisterError(event, it) }
            .ignoreElement()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
    }

    private fun onEnabledChanged(isEnabled: Boolean) {
        if (isEnabled) {
            startRegistering()
        } else {
            stopRegistering()
        }
    }

    fun startRegistering() {
        logger.logInfo("[REG] Start registering events")
        val subscription = eventSubject.flatMapCompletable { event ->
            registerEventCompletable(event)
        }.subscribe()
        disposables.set(subscription)
    }

    fun stopRegistering() {
        logger.logInfo("[REG] Stop registering events, deleting events from db")
        // Clearing the disposable stops the subscription to new events before the store is
        // emptied.
        disposables.set(null)
        Completable.fromAction {
            deleteAllEvents()
        }.subscribeOn(Schedulers.io())
            .doOnComplete { onDeleteAllSuccess() }
            .doOnError { onDeleteAllError(it) }
            .onErrorComplete()
            .subscribe()
    }

    private fun registerInRepository(event: EtsEvent): Long {
        return eventRepository.insert(event)
    }

    private fun onEventRegistered(event: EtsEvent, id: Long) {
        logger.logInfo("[REG] Event registered, id: $id, event: $event")
        // Only immediate events publish their id.
        if (event.isImmediate) {
            registeredIdSubject.onNext(id)
        }
    }

    private fun onRegisterError(event: EtsEvent, error: Throwable) {
        logger.logSevereThrowable("[REG] Event registration error, name: ${event.name}", error)
    }

    private fun deleteAllEvents() {
        eventRepository.clear()
    }

    private fun onDeleteAllSuccess() {
        logger.logInfo("[REG] All events are removed successfully")
    }

    private fun onDeleteAllError(e: Throwable) {
        logger.logSevereThrowable("[REG] Error on delete all events: ${e.message}", e)
    }

    override fun getRegisterEventStream(): Observable<Long> {
        return registeredIdSubject
    }
}
