/*
 * Collects analytics events from any thread and fans them out to the tracking adapters once event
 * routing info is ready. consume buffers events in a single-subscriber queue. When the router's
 * result arrives, processEventQueue attaches service info to each event and splits the events into
 * a GDPR queue and a consent-gated queue. Each adapter subscribes to both queues in init and
 * receives only events whose services include its name; its consent-gated path first waits for the
 * consent Completable. Separately, every remote AnalyticsConfig update is passed on to the
 * server-events manager and the properties tracker.
 */
package analytics4

import android.content.Context
import analytics.facebook.FacebookAnalytics
import analytics.firebase.FirebaseAnalyticsBridge
import app.adid.AdIdProvider
import app.adid.AdIdSource
import app.adjust.AdjustIntegration
import app.analytics.config.AnalyticsConfig
import app.analytics.event.CustomEvent
import app.analytics.event.Event
import app.analytics.event.EventInfo
import app.analytics7.AnalyticsModule
import app.consent.ConsentFacade
import app.consent.ConsentManager
import analytics.eventconfig.EventInfoConfig
import app.network.ConnectionManager
import app.properties.AnalyticsPropertiesTracker
import app.serverevents.ServerEventsManager
import app.services.AppServices
import app.settings.EventInfoStore
import app.singleton.SingletonHolder
import activity.lifecycle.ActivityProvider
import com.lorrafen.analytics.config.AnalyticsConfigDeserializer
import ets.EtsAnalyticsTracker
import push.TokenManager
import push.TokenSource
import remote.config.RemoteConfigManager
import session.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.UnicastSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.subscribeBy

internal class AnalyticsManager2(context: Context) : EventConsumer {
    private val moduleName = "modules-analytics"
    /**
     * Buffers every consumed event without bound, since 50 is only an initial capacity hint.
     * Events consumed before the router is ready are therefore kept until processEventQueue
     * becomes this subject's one allowed subscriber.
     */
    private val eventQueue = UnicastSubject.create<Event>(50)
    /**
     * Replays at most the 50 most recent GDPR events to each new subscription, so older ones never
     * reach a subscriber that attaches late.
     */
    private val gdprEventQueue = ReplaySubject.createWithSize<CustomEvent>(50)
    /**
     * Adapters attach here only after the consent Completable completes. If 60 events are routed
     * before that, only the last 50 reach them.
     */
    private val consentEventQueue = ReplaySubject.createWithSize<CustomEvent>(50)

    private val preferences: EventInfoStore = EventInfoStore(context)
    private val serviceRegistry: AnalyticsManager = AnalyticsManager.getInstance()
    private val consentManager: ConsentFacade = ConsentManager.getInstance()
    private val serviceInfoProvider: AdIdSource = AdIdProvider.getInstance()
    private val deviceInfoProvider: TokenSource = TokenManager.getInstance()
    private val configSource: SessionManager = AppServices.provideLocal()
    private val configCache: ActivityProvider = AppServices.provideStorage()
    private val serviceRouter = EventInfoConfig(context, configSource, serviceInfoProvider, preferences)
    private val adapters: Set<AnalyticsService> = run {
        AdjustIntegration(context, deviceInfoProvider, configCache).let {setOf(it, EtsAnalyticsTracker(context), FirebaseAnalyticsBridge(context), FacebookAnalytics(context))}
    }
    private val configManager: ServerEventsManager = ConnectionManager.getInstance(context).let { ServerEventsManager(context, it, consentManager, configSource, serviceInfoProvider, serviceRegistry)}
    private val configUpdater = AnalyticsPropertiesTracker(context, serviceRegistry, serviceInfoProvider)


    /**
     * Subject onNext calls must not overlap, so concurrent callers are serialized on the queue's
     * monitor.
     */
    override fun consume(event: Event) = synchronized(eventQueue) {
        eventQueue.onNext(event)
    }

    private fun processEventQueue() {
        val scheduler = Schedulers.computation()
        val queue = eventQueue
        val observed = queue.observeOn(scheduler)
        val filtered: Observable<Event> = observed.filter {
            // Keeps an event only if the router knows its name or the event carries its own
            // EventInfo; anything else is logged and dropped.
            if (serviceRouter.containsEvent(it.name) || it is EventInfo) {
                return@filter true
            } else {
                AnalyticsModule.logSevere("Unable to send event without service info: $it")
                return@filter false
            }
        }
        // events without own service info get the one registered for their name
        val mapped: Observable<CustomEvent> = filtered.map {
            // The router's info for the name is used whenever it exists, even for events that
            // carry their own. Otherwise an existing CustomEvent passes through unchanged, and a
            // plain EventInfo is wrapped with itself as the info.
            return@map serviceRouter.getEventInfo(it.name)?.let { eventInfo: EventInfo -> CustomEvent(it, eventInfo) } ?: it as? CustomEvent ?: CustomEvent(
                it,
                it as EventInfo
            )
        }
        mapped.subscribeBy(onNext = {
            AnalyticsModule.logInfo("Processed event: $it")
            if (it.isGdprEvent) {
                gdprEventQueue.onNext(it)
            } else {
                consentEventQueue.onNext(it)
            }
        })
    }

    private fun subscribeAdapter(adapter: AnalyticsService) {
        run {
            val scheduler = Schedulers.computation()
            val queue = gdprEventQueue
            val observed = (queue.observeOn(scheduler))
            val filtered: Observable<CustomEvent> = (observed.filter{it.containsService(adapter.name)})

            // takeWhile is checked on each event. The first matching event that arrives while the
            // adapter is disabled is not emitted and ends this subscription for good.
            val limited: Observable<CustomEvent> = (filtered.takeWhile{adapter.enabled})

            limited.subscribeBy(onError = {
                AnalyticsModule.logSevereThrowable(it.message ?: "", it)
            }, onNext = { event ->
                adapter.emit(event)
            })
        }
        run {
            val consent = consentManager
            val completion = (consent.getConsentEvents())
            // andThen subscribes to the consent queue only after the consent Completable
            // completes. If that Completable errors, onError logs it and this adapter gets no
            // consent-gated events.
            val events = completion.andThen(consentEventQueue)
            val scheduler = Schedulers.computation()
            val observed = events.observeOn(scheduler)
            val filtered: Observable<CustomEvent> = observed.filter{it.containsService(adapter.name)}

            val limited: Observable<CustomEvent> = (filtered.takeWhile{adapter.enabled})

            limited.subscribeBy(onError = {
                AnalyticsModule.logSevereThrowable(it.message ?: "", it)
            }, onNext = { event ->
                adapter.emit(event)
            })
        }
    }

    init {
        run {
            val serverEvents =
                configManager

            val configs =
                RemoteConfigManager.getInstance().observeConfig(AnalyticsConfig::class.java, AnalyticsConfigDeserializer())

            // An error ends this stream, so later config updates are no longer received.
            configs.subscribeBy(
                onError = {AnalyticsModule.logWarningThrowable("Error on config update", it)},
                onNext = {
                    serverEvents.publishConfig(it.serverEventsConfig)
                    configUpdater.onServerProperties(it.propertiesConfig)
                    AnalyticsModule.logInfo("Analytics config updated")
                }
            )
        }
        run {
            val router = serviceRouter
            // The trailing lambda starts processing, and because the event queue accepts a single
            // subscriber it must fire only once. An error terminates the queue, after which events
            // passed to consume are ignored.
            router.resultSubject.subscribeBy(
                {
                    AnalyticsModule.logSevereThrowable("Unable to initialize modules-analytics", it)
                    eventQueue.onError(it)
                }
            ) {
                processEventQueue() }
        }
        // Adapters may subscribe after routing has begun; the replay buffers cover events routed
        // in between.
        for (analytics in adapters) subscribeAdapter(analytics)
    }

    companion object Companion : SingletonHolder<AnalyticsManager2, Context>(::AnalyticsManager2) {
        fun get(arg: Context): AnalyticsManager2 = super.getInstance(arg)
    }
}
