/*
 * Holds the current ExternalConfig and answers event, hint, game-inter, rules and feature-flag
 * questions from it. Construction seeds a local default config, then subscribes to remote config;
 * each update is mapped by LevelConfigMapper, stored and pushed to configFlow. getEvents merges
 * the config's seasonal events with preferences and medal state: a synthetic welcome event may be
 * offered alone, otherwise configured events pass asset and timing filters. getActiveEvent,
 * getNextEvent and findEvent all call getEvents, so each call repeats its blocking medal queries.
 */
package app.config2

import android.app.Application
import android.content.Context
import android.text.format.DateUtils.DAY_IN_MILLIS
import app.calendar.CalendarUtils
import app.config.mapping.LevelConfigMapper
import app.difficulty.Complexity
import app.analytics3.Logger2
import app.prefs2.AppPreferences
import app.seasons.SeasonAssets
import app.seasons.SeasonType
import app.ui.TimeUtils
import app.ui.packageDefaultGameType
import app.ui.isKillerGameApp
import app.singleton.SingletonHolder
import com.lorrafen.sudoku.game.db.RepositoryProvider
import com.lorrafen.sudoku.sdk.config.ExternalConfigDeserializer
import game.config.ExternalConfigDto
import remote.config.RemoteConfigManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Calendar

/**
 * The private constructor means instances come only through the companion's SingletonHolder.
 */
class NorlaTixRepository private constructor(
    private val context: Context
) : EventSource, HintsConfigProvider, GameInterProvider, ConfigProvider, RulesProvider {

    private val settings = RemoteConfigManager.getInstance()

    private val localStorage = AppPreferences(context)
    private val configResolver = LevelConfigMapper()
    /**
     * Despite its name, this is the medal repository, used only for the welcome-event medal
     * queries in getEvents.
     */
    private val remoteConfig = RepositoryProvider.getInstance().medalRepository

    /**
     * Replaced on every remote update; each getter below reads whichever config is current at call
     * time.
     */
    private var config: ExternalConfig

    /**
     * A PublishSubject replays nothing, so configFlow subscribers see only updates emitted after
     * they subscribe.
     */
    private val configSubject = PublishSubject.create<ExternalConfig>()

    /**
     * Returns list of seasonal events: 0 or more
     */
    override fun getEvents(): List<SeasonalEvent> {
        val list: ArrayList<SeasonalEvent> = arrayListOf()

        val config = this.config.seasonalEvents
        val firstMainScreenTime = localStorage.getFirstMainScreenOpenTime()
        val first3GamesComplete = localStorage.getFirst3GamesCompleteDate() > 0
        // The threshold for the first-open version code differs between the killer package type
        // and all other types.
        val isWelcomeEventVersion = if (context.packageDefaultGameType == "killer") {
            localStorage.getFirstOpenVersionCode() >= 10000
        } else {
            localStorage.getFirstOpenVersionCode() >= 32001
        }

        val welcomeEventStartDate = 604800000L // 7 days in ms
        val welcomeEventCompleteTime = 1000000
        // Both medal queries use blockingGet, so getEvents blocks its calling thread; the value
        // 1000000 is also the synthetic event's id.
        val isWelcomeEventCompleted = remoteConfig.hasGoldMedal(welcomeEventCompleteTime).blockingGet()
        val welcomeEventCompleteDate = remoteConfig.observeMedalDate(welcomeEventCompleteTime).blockingGet()

        // Users whose first opened version reaches the threshold get the welcome event first
        if (isWelcomeEventVersion) {
            // These users see no events at all, configured ones included, until the first-3-games
            // date is stored as positive.
            if (!first3GamesComplete) {
                Logger2.log("First 3 Games not complete. No seasonal events available")
                return arrayListOf()
            }

            // The window starts at the completion time reset by CalendarUtils.resetTime and ends 7
            // days minus 1 ms later, so a start S gives the end S + 604799999.
            val eventStartTime = Calendar.getInstance()
                .apply {
                    timeInMillis = localStorage.getFirst3GamesCompleteDate()
                    CalendarUtils.resetTime(this)
                }.timeInMillis
            val eventEndTime = eventStartTime + welcomeEventStartDate - 1
            // While the medal is missing and the window is still open, the welcome event is
            // returned alone; otherwise control falls through to the configured events.
            if (!isWelcomeEventCompleted && System.currentTimeMillis() < eventEndTime) { // welcome event available for 7 days
                list.add(
                        SeasonalEventImpl(
                                1000000,
                                "norlatix_map_start",
                                SeasonType.UNIVERSAL,
                                eventStartTime,
                                eventEndTime,
                                0,
                                0
                        )
                )
                return list
            }
        }

        // Configured events appear only once the welcome period is over; a negative first-open
        // time counts as over.
        if (isWelcomePeriodOver(firstMainScreenTime)) {
            config.forEach { event ->
                if (!SeasonAssets.isSeasonAvailable(context, event.id, event.type)) {
                    return@forEach //no assets, not available for the moment
                }

                if (isEventAvailable(event, firstMainScreenTime, welcomeEventCompleteDate)) {
                    list.add(event)
                }
            }
        }
        return list
    }

    /**
     * Returns the currently active event, null when there is none
     */
    override fun getActiveEvent(): SeasonalEvent? {
        return getEvents().find { it.isActive() }
    }

    override fun getNextEvent(): SeasonalEvent? {
        // Sorting by start makes the earliest upcoming event win when several qualify.
        return getEvents().sortedBy { it.start }
                .firstOrNull { it.isUpcoming() }
    }

    override fun getCellsLimitFor(complexity: Complexity): Int {
        // Stays 1 for any complexity outside the four listed, such as FAST or GIANT.
        var limit = 1

        when (complexity) {
            Complexity.EASY -> limit = config.gameInterConfig.cellsLimitEasy
            Complexity.MEDIUM -> limit = config.gameInterConfig.cellsLimitMedium
            Complexity.HARD -> limit = config.gameInterConfig.cellsLimitHard
            Complexity.EXPERT -> limit = config.gameInterConfig.cellsLimitExpert
            else -> {
                //no-op
            }
        }

        return limit
    }

    override fun getTimeoutFor(complexity: Complexity): Long {
        // Complexities without a timeout of their own get 72000.
        val timeout: Long = when (complexity) {
            Complexity.EASY -> config.gameInterConfig.timeoutEasy
            Complexity.MEDIUM -> config.gameInterConfig.timeoutMedium
            Complexity.HARD -> config.gameInterConfig.timeoutHard
            Complexity.EXPERT -> config.gameInterConfig.timeoutExpert
            Complexity.FAST -> config.gameInterConfig.timeoutFast
            Complexity.GIANT -> config.gameInterConfig.timeoutGiant
            else -> 72000
        }

        return timeout
    }

    override fun findEvent(id: Int): SeasonalEvent? {
        // Non-positive ids return null without building the event list or running the medal
        // queries.
        if (id <= 0) {
            return null
        }

        val events = getEvents()
        return events.find { it.id == id }
    }

    fun isWelcomePeriodOver(firstOpenTime: Long): Boolean {
        if (firstOpenTime < 0) {
            return true
        }
        // With norlaTixDaysAfterInstall set to 3, a daysBetween result of 2 gives false and 3
        // gives true.
        return TimeUtils.daysBetween(firstOpenTime, System.currentTimeMillis()) >= config.norlaTixDaysAfterInstall
    }

    private fun isEventAvailable(event: SeasonalEvent, firstOpenTime: Long, welcomeEventCompleteTime: Long): Boolean {
        // A negative first-open time makes every configured event available and skips both date
        // windows.
        if (firstOpenTime < 0) {
            return true
        }

        // Example: first open at time T with norlaTixDaysAfterInstall = 3 gives T plus three days
        // in ms.
        val firstAvailableEventStart = firstOpenTime + config.norlaTixDaysAfterInstall * DAY_IN_MILLIS

        val isInNorlaTixRange = TimeUtils.daysBetween(firstAvailableEventStart, event.start) < 0 &&
                TimeUtils.daysBetween(firstAvailableEventStart, event.end) <= config.norlaTixDaysBeforeEnd

        // Event falls into the week after the welcome event was completed
        val isWelcomeEventActive = TimeUtils.daysBetween(welcomeEventCompleteTime, event.start) < 1
                && TimeUtils.daysBetween(welcomeEventCompleteTime, event.end) < 7

        // An event that matches either window is hidden; only events outside both windows are
        // available.
        return !(isInNorlaTixRange || isWelcomeEventActive)
    }

    /**
     * The config is stored before it is emitted, so subscribers that read the getters inside
     * onNext already see the new values.
     */
    private fun updateConfig(config: ExternalConfig) {
        this.config = config
        configSubject.onNext(config)
    }

    override fun isEnabled(): Boolean {
        return config.isStartMessageEnabled
    }

    override val configFlow: Observable<ExternalConfig>
        get() = configSubject

    override fun getRules() = config.dcRulesConfig
    override val hintsConfig: HintsConfig get() = config.hintsConfig
    override val gameInterConfig: GameInterConfig get() = config.gameInterConfig
    fun getMainConfig(): GameConfig = config.gameConfig
    fun getEventConfig(): MarketingEventsConfig = config.marketingEventsConfig

    fun isFeatureEnabled(): Boolean = config.isEmptyCellsEventEnabled
    fun getLimit(): Int = config.numbersPosition
    fun isBonusEnabled(): Boolean = config.isPremium

    companion object :
        SingletonHolder<NorlaTixRepository, Application>(::NorlaTixRepository) {

        /**
         * `instance` reads the holder without an argument, while `get` passes the Application that
         * SingletonHolder hands to the constructor reference.
         */
        @JvmStatic
        val instance: NorlaTixRepository get() = getInstance()

        fun get(arg: Application): NorlaTixRepository = getInstance(arg)
    }

    init {
        // Assigned before subscribing, so the getters work even if remote config never emits; the
        // init block runs after the property initializers above, so configSubject exists when the
        // first update arrives.
        config = ExternalConfig.create(context.isKillerGameApp)

        // The empty error handler in subscribe means a failure is only logged by doOnError and
        // ends the stream without a crash.
        settings.observeConfig(ExternalConfigDto::class.java, ExternalConfigDeserializer())
            .map { configResolver.toLevelConfig(it, context.isKillerGameApp) }
            .doOnNext { updateConfig(it) }
            .doOnError { Logger2.error(it, "Error on config update") }
            .subscribe({}, {})
    }
}
