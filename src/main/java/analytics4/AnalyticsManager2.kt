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
import app.eventinfo.EventInfoManager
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
import ss.r_2
import vt.e_2
import vt.i_2

/**
 * Single instance per process through the companion's SingletonHolder. Incoming events go through
 * one queue and are then split into two per-adapter streams.
 */
internal class AnalyticsManager2(context: Context) : EventConsumer {
    private val moduleName = "modules-analytics"
    private val eventQueue = i_2.c1<Event>(50)
    private val gdprEventQueue = e_2.c1<CustomEvent>(50)
    private val consentEventQueue = e_2.c1<CustomEvent>(50)

    private val preferences: EventInfoStore = EventInfoStore(context)
    private val serviceRegistry: AnalyticsService2 = AnalyticsService2.getInstance()
    private val consentManager: ConsentFacade = ConsentManager.getInstance()
    private val serviceInfoProvider: AdIdSource = AdIdProvider.getInstance()
    private val deviceInfoProvider: TokenSource = TokenManager.getInstance()
    private val configSource: SessionManager = AppServices.provideLocal()
    private val configCache: ActivityProvider = AppServices.provideStorage()
    private val serviceRouter = EventInfoManager(context, configSource, serviceInfoProvider, preferences)
    private val adapters: Set<AnalyticsService> = run {
        AdjustIntegration(context, deviceInfoProvider, configCache).let {setOf(it, EtsAnalyticsTracker(context), FirebaseAnalyticsBridge(context), FacebookAnalytics(context))}
    }
    private val configManager: ServerEventsManager = ConnectionManager.getInstance(context).let { ServerEventsManager(context, it, consentManager, configSource, serviceInfoProvider, serviceRegistry)}
    private val configUpdater = AnalyticsPropertiesTracker(context, serviceRegistry, serviceInfoProvider)


    /**
     * Synchronized on the queue itself, so concurrent callers hand events to it one at a time.
     */
    override fun consume(event: Event) = synchronized(eventQueue) {
        eventQueue.onNext(event)
    }

    private fun processEventQueue() {
        val scheduler = ut.a_2.a()
        val queue = eventQueue
        val observed = queue.o0(scheduler)
        val filtered: r_2<Event> = observed.J {
            // An event whose name has no registered service info is still accepted if it is an
            // EventInfo itself, because it carries its own service info.
            if (serviceRouter.containsEvent(it.name) || it is EventInfo) {
                return@J true
            } else {
                AnalyticsModule.logSevere("Unable to send event without service info: $it")
                return@J false
            }
        }
        // events without own service info get the one registered for their name
        val mapped: r_2<CustomEvent> = filtered.g0 {
            // Precedence: registered info for the name wins, even over info the event carries.
            // Next an existing CustomEvent is kept as is. The EventInfo cast is reached only when
            // neither applies.
            return@g0 serviceRouter.getEventInfo(it.name)?.let { eventInfo: EventInfo -> CustomEvent(it, eventInfo) } ?: it as? CustomEvent ?: CustomEvent(
                it,
                it as EventInfo
            )
        }
        tt.a_2.i(mapped, onNext = {
            AnalyticsModule.logInfo("Processed event: $it")
            if (it.isGdprEvent()) {
                gdprEventQueue.onNext(it)
            } else {
                consentEventQueue.onNext(it)
            }
        })
    }

    /**
     * Each adapter gets two subscriptions, one per queue. Both keep only events that list this
     * adapter's name and check adapter.enabled, so a disabled adapter emits nothing from either.
     */
    private fun subscribeAdapter(adapter: AnalyticsService) {
        run {
            val scheduler = ut.a_2.a()
            val queue = gdprEventQueue
            val observed = (queue.o0(scheduler))
            val filtered: r_2<CustomEvent> = (observed.J{it.containsService(adapter.getName())})

            val limited: r_2<CustomEvent> = (filtered.M0{adapter.enabled})

            tt.a_2.i(limited, onError = {
                AnalyticsModule.logSevereThrowable(it.message ?: "", it)
            }, onNext = { event ->
                adapter.emit(event)
            })
        }
        run {
            val consent = consentManager
            val completion = (consent.getConsentEvents())
            // Non-GDPR events reach the adapter only through the stream built on
            // getConsentEvents().
            val events = completion.h(consentEventQueue)
            val scheduler = ut.a_2.a()
            val observed = events.o0(scheduler)
            val filtered: r_2<CustomEvent> = observed.J{it.containsService(adapter.getName())}

            val limited: r_2<CustomEvent> = (filtered.M0{adapter.enabled})

            tt.a_2.i(limited, onError = {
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

            // Every config emission updates server events and then properties. Errors are only
            // logged.
            tt.a_2.i(
                configs,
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
            // The event pipeline is set up only after the router's result subject completes. On
            // failure, processing never starts and eventQueue receives the error.
            tt.a_2.d(router.getResultSubject(),
                {
                    AnalyticsModule.logSevereThrowable("Unable to initialize modules-analytics", it)
                    eventQueue.onError(it)
                }
            ) {
                processEventQueue() }
        }
        // Adapters subscribe during init, so events queued before processing starts are not routed
        // yet.
        for (analytics in adapters) subscribeAdapter(analytics)
    }

    companion object Companion : SingletonHolder<AnalyticsManager2, Context>(::AnalyticsManager2) {
        fun get(arg: Context): AnalyticsManager2 = super.getInstance(arg)
    }
}
