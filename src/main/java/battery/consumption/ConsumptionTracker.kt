/*
 * Measures battery use in fixed intervals while the app is in the foreground and the remote config
 * enables it. It does this by combining the config stream with the app-state stream. Each change
 * of the combined "enabled and foreground" flag starts or stops an interval timer. While tracking,
 * every timer cycle opens a builder with a battery snapshot and closes it with another. The
 * finished interval is passed to the sink. A separate charging-state subscription updates the
 * shared charging flag and marks the open builder, so the timer callbacks and that subscription
 * share currentInterval and charging.
 */
package battery.consumption

import app.battery.BatteryProvider
import app.state.ForegroundSource
import battery.config.BatteryConfig
import app.meltezo.EasyBatteryApp
import calendar.Calendar2
import com.lorrafen.battery.config.BatteryConfigDeserializer
import remote.config.ConfigProvider
import io.reactivex.Observable
import timer.IntervalTimer
import timer.Stoppable
import io.reactivex.disposables.Disposable

internal class ConsumptionTracker(
    configApi: ConfigProvider,
    applicationTracker: ForegroundSource,
    private val calendarProvider: Calendar2,
    private val batteryInfoProvider: BatteryProvider,
    private val logger: ConsumptionSink
) {

    /**
     * Starts with defaults and is replaced on every combined emission. The last value also serves
     * as the fallback when the config stream fails.
     */
    private var config: BatteryConfig = BatteryConfig.createDefault()

    private var intervalTracker: Stoppable? = null
    private var stateSubscription: Disposable? = null

    /**
     * Set each time the foreground state arrives, before the state is combined, and copied into
     * every interval opened afterwards.
     */
    private var trackingStartTimestamp: Long = 0L

    private var charging: Boolean = false
    /**
     * Null means no interval is open; at most one is open at a time.
     */
    private var currentInterval: BatteryConsumptionInterval.BatteryConsumptionIntervalBuilder? =
        null

    init {
        // application state 101 is the foreground state
        Observable.combineLatest(
            configApi.observeConfig(
                battery.BatteryConfig::class.java,
                BatteryConfigDeserializer()
            )
                .map { config ->
                    config.consumptionConfig
                }
                .onErrorReturn {
                    // Inside this lambda, config is the tracker's field, so an error falls back to
                    // the config currently held.
                    config
                },
            applicationTracker.observeState(respectToForegroundStatus = true)
                .doOnNext { state ->
                    if (state == 101) {
                        trackingStartTimestamp = calendarProvider.now()
                    }
                },
            { config, appState -> config to appState }
        )
            .doOnNext { (config, _) ->
                this.config = config
            }
            .map { (config, appState) ->
                config.isEnabled && appState == 101
            }
            .distinctUntilChanged()
            .doOnNext { isEnabled ->
                if (isEnabled) {
                    startTracking()
                } else {
                    stopTracking()
                }
            }
            .subscribe()
    }

    private fun startTracking() {
        EasyBatteryApp.instance.logInfo("[Consumption] Start tracking")

        // Read once here, so the timer and every interval it produces use the length in force when
        // tracking started.
        val trackingInterval = config.trackingIntervalMillis
        stateSubscription = batteryInfoProvider.chargingState
            .doOnNext { isCharging ->
                charging = isCharging
                // Tracking begins with an interval that has been charging since the last charging
                // update, and later updates mark it as charged.
                currentInterval?.markCharged(isCharging)
            }
            .subscribe()
        intervalTracker = IntervalTimer(
            trackingInterval,
            onIntervalStart = {
                EasyBatteryApp.instance.logInfo("[Consumption] On interval start")
                startInterval(trackingInterval)
            },
            onIntervalEnd = {
                EasyBatteryApp.instance.logInfo("[Consumption] On interval end")
                finishInterval()?.also { interval ->
                    logger.report(interval)
                } ?: EasyBatteryApp.instance
                    .logSevere("[Consumption] Can't send battery consumption, data is missing")
            }
        ).apply {
            start()
        }
    }

    private fun stopTracking() {
        EasyBatteryApp.instance.logInfo("[Consumption] Stop tracking")
        intervalTracker?.stop()
        intervalTracker = null
        // Discarding the builder drops a half-finished interval without reporting it.
        currentInterval = null

        stateSubscription?.dispose()
        stateSubscription = null
    }

    private fun startInterval(trackingInterval: Long) {
        // This guard keeps the first start snapshot if a start arrives while an interval is still
        // open.
        if (currentInterval != null) {
            EasyBatteryApp.instance
                .logWarning("[Consumption] onIntervalStart, interval already started, skipped")
            return
        }

        currentInterval = BatteryConsumptionInterval.BatteryConsumptionIntervalBuilder()
            .start(
                foregroundStartTimestamp = trackingStartTimestamp,
                trackingIntervalMillis = trackingInterval,
                startData = createBatterySnapshot(),
                isCharging = charging
            )
    }

    private fun finishInterval(): BatteryConsumptionInterval? {
        val interval = currentInterval
        // Cleared before building, so the next start can always open a fresh interval.
        currentInterval = null
        if (interval == null) {
            EasyBatteryApp.instance
                .logWarning("[Consumption] onIntervalEnd, interval not started, force end")
            return null
        }
        // start() always sets the start data and end() sets the end data, so build() here returns
        // null only in the no-interval case above.
        return interval.end(createBatterySnapshot()).build()
    }

    private fun createBatterySnapshot(): BatteryConsumptionData {
        val info = batteryInfoProvider.batteryInfo
        return BatteryConsumptionData(
            timestamp = calendarProvider.now(),
            batteryHealth = info.health,
            batteryTemperature = info.temperature,
            batteryLevel = info.level
        )
    }
}
