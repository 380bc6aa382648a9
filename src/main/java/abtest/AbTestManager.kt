/*
 * Keeps an in-memory map of A/B test names to groups, persists it through AbGroupCache and serves
 * it as the AbTestApi singleton. Construction first seeds the map from stored groups. It then
 * subscribes to remote config and to the settings flow. Each non-empty remote AbTestConfig
 * replaces every group and queues that config's server events. Queued events are sent only after a
 * settings emission with state 101 has marked them ready, and each send clears the ready flag
 * again. Stream observers read groups from the store, while getGroup reads the in-memory map.
 */
package abtest

import ab.distributor.AbAutoDistributor
import abtest2.AbTestModule
import android.content.Context
import analytics3.AbTestConfig
import analytics3.ServerEvent
import analytics4.AnalyticsManager
import app.abtest2.AbGroupCache
import app.android.isNotNullOrEmpty
import app.network.ConnectionManager
import app.network.ParamsProvider
import app.services.AppServices
import cache.ConfigCache
import calendar.CalendarProvider
import com.lorrafen.abtest.config.AbTestConfigDeserializerV1
import calendar.DefaultIdentifierProvider
import app.singleton.SingletonHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import remote.config.RemoteConfigManager
import resolver.AbResolver

internal class AbTestManager private constructor(
    context: Context
) : AbTestApi {

    private val connectionManager = ConnectionManager.getInstance(context)
    private val configStore = AbGroupCache(context)
    private val configCache = ConfigCache(configStore)
    private val groups = mutableMapOf<String, String>()
    /**
     * This must stay below configStore, because property initializers run in declaration order and
     * getGroups reads configStore.
     */
    private val resolver: ParamsProvider = AbResolver(getGroups())
    private var eventsReady = false
    private val pendingEvents = mutableListOf<ServerEvent>()
    private val changeSubject: Subject<Unit> = PublishSubject.create()
    private val changes: Observable<Unit> = changeSubject

    init {
        val idProvider = DefaultIdentifierProvider()
        val local = AppServices.provideLocal()
        val calendarProvider = CalendarProvider(context)
        AbAutoDistributor(local, this, calendarProvider, idProvider, connectionManager)

        // Loading stored groups first lets getGroup, and the duplicate check in applyGroup, see
        // earlier groups before any remote config arrives.
        if (configStore.hasCurrentAbGroups()) {
            groups.putAll(configStore.currentAbGroups)
        }
        configCache.refresh()
        RemoteConfigManager.getInstance()
            .observeConfig(AbTestConfig::class.java, AbTestConfigDeserializerV1())
            .filter { config -> config.abTests.isNotEmpty() }
            .doOnNext { abTestConfig -> applyConfig(abTestConfig) }
            .subscribe()
        AppServices.provideSettingsFlow()
            .filter { it.state == 101 }
            .doOnNext { markReady() }
            .subscribe()

        AbTestModule.instance.logConfig("AbTest module is initialized")
    }

    /**
     * Maps without the test, or with a null or empty group, are skipped. For example, {"a": ""}
     * emits nothing for "a", and repeated equal groups are emitted once.
     */
    override fun observeGroup(testName: String): Observable<String> {
        return observeAllAbTests()
            .filter { map -> map[testName].isNotNullOrEmpty() }
            .map { t -> t.getValue(testName) }
            .distinctUntilChanged()
    }

    @Synchronized
    override fun applyGroup(testName: String, groupName: String) {
        AbTestModule.instance.logConfig("Applying ab group testName = $testName, groupName = $groupName")
        // Existing groups are never overwritten here, so a second call for the same test changes
        // nothing and emits no change event; only applyConfig replaces groups.
        if (!groups.containsKey(testName)) {
            groups[testName] = groupName
            configStore.saveCurrentAbGroups(groups)
            changeSubject.onNext(Unit)
        }
    }

    /**
     * Sending also clears eventsReady, so a config arriving after a flush waits for the next ready
     * signal. If nothing is pending, the flag stays set and the next config is sent at once.
     */
    @Synchronized
    private fun flushEvents() {
        if (eventsReady && pendingEvents.isNotEmpty()) {
            val events = pendingEvents
                .map { it.toAnalyticsEvent() }
            for (event in events) {
                event.send(AnalyticsManager.getInstance())
            }
            pendingEvents.clear()
            eventsReady = false
        }
    }


    /**
     * The whole map is replaced, so tests missing from this config are dropped. Events still
     * queued from an earlier, unsent config are discarded.
     */
    @Synchronized
    private fun applyConfig(config: AbTestConfig) {
        groups.clear()
        pendingEvents.clear()

        AbTestModule.instance.logConfig("AbTest config loaded: $config")
        for ((key, value) in config.abTests) {
            groups[key] = value.group
            val events = value.events
            pendingEvents.addAll(events)
        }

        // Groups are saved before flushing, so stored groups are updated even when the events stay
        // queued.
        configStore.saveCurrentAbGroups(groups)
        flushEvents()
    }

    @Synchronized
    private fun markReady() {
        eventsReady = true
        flushEvents()
    }

    override fun observeAllAbTests(): Observable<Map<String, String>> {
        return configStore.observeAllGroups()
    }

    override fun observeChanges(): Observable<Unit> {
        return changes
    }

    override fun getGroups(): Observable<Map<String, String>> {
        return configStore.observeCurrentGroups()
    }

    override fun getStorage(): ParamsProvider {
        return resolver
    }

    /**
     * Synchronized with the writers, so it never sees a half-applied config.
     */
    @Synchronized
    override fun getGroup(testName: String): String? {
        return groups[testName]
    }

    companion object : SingletonHolder<AbTestApi, Context>(::AbTestManager) {

        fun createDefault(): AbTestApi = getInstance()

        fun create(arg: Context): AbTestApi = getInstance(arg)
    }
}
