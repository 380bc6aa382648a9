/*
 * Applies A/B test groups from remote config to the tests this user has no group for yet. Each
 * session's state stream is watched for the start code, and that starts a config load. A config
 * passes on only if it has at least one group. The current A/B test map is then read, and
 * distribute waits out whatever is left of the config's lifetime before DistributeAction applies
 * the missing groups. The only shared state is configStartLoadTimeMillis. It is set when a load
 * starts and read when that config arrives.
 */
package ab.distributor

import abtest.AbTestApi
import calendar.Calendar2
import app.analytics3.Logger2
import app.network.HttpClientProvider
import app.remoteconfig.ConfigProvider
import app.remoteconfig.RemoteConfig
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.rxkotlin.subscribeBy
import session.SessionInfo
import session.SessionManager
import java.util.concurrent.TimeUnit

class AbAutoDistributor(
        sessionTracker: SessionManager,
        private val abTestApi: AbTestApi,
        private val configProvider: ConfigProvider,
        private val calendarProvider: Calendar2,
        private val connectionManager: HttpClientProvider) {

    /**
     * One field serves every session, so a new session start overwrites the timestamp before an
     * earlier config has arrived.
     */
    private var configStartLoadTimeMillis: Long = 0

    init {
        // Because distinctUntilChanged runs per session stream, a session repeating the same state
        // code back to back triggers only one load.
        sessionTracker
                .sessionObservable
                .flatMap { sessionEvents(it).distinctUntilChanged() }
                .filter { isSessionStart(it) }
                .flatMapMaybe {
                    // The Maybe completes empty for a config without groups, so onNext never runs
                    // for it.
                    loadConfigOnSessionStart(it)
                }
                .subscribeBy(
                onError = ConfigErrorLogger,
                onComplete = NoGroupsLogger,
                onNext = { config ->
                    Logger2.instance.config("[AbAutoDistributor] process with config: $config")
                    val map = abTestApi.observeAllAbTests().blockingFirst()

                    val configLoadDuration = calendarProvider.now() - configStartLoadTimeMillis

                    distribute(map, config, configLoadDuration)
                })
    }

    private fun loadConfigOnSessionStart(it: Int): Maybe<RemoteConfig> {
        Logger2.instance.fine("[AbAutoDistributor] Session start detected, load auto-config")
        configStartLoadTimeMillis = calendarProvider.now()
        return configProvider.config.filter { hasAnyGroups(it) }
    }

    object ConfigErrorLogger: (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            Logger2.instance.logWarningThrowable("[AbAutoDistributor] error on config loading", e)
        }
    }

    object NoGroupsLogger: () -> Unit {
        override fun invoke() {
            Logger2.instance.config("[AbAutoDistributor] auto-config has no groups, skipped")
        }
    }

    /**
     * Runs once its timer Completable finishes, whether that completes at once or after the delay.
     */
    inner class DistributeAction(private val config: RemoteConfig): () -> Unit {

        override fun invoke() {
            distributeAll()
        }

        fun distributeAll() {
            val distributable = mutableMapOf<String, String>()

            config.groups.forEach { (typeName, groupName) ->
                val userGroup = abTestApi.getGroup(typeName)
                // A null or empty group means the test is unassigned, so an existing assignment is
                // never overwritten.
                if (userGroup == null || userGroup.isEmpty()) {
                    distributable[typeName] = groupName
                }
            }

            Logger2.instance.info("[AbAutoDistributor] distribute all: $distributable")
            distributable.forEach { (typeName, groupName) ->
                abTestApi.applyGroup(typeName, groupName)
            }
        }
    }

    fun distribute(map: Map<String, String>, config: RemoteConfig, configLoadDuration: Long) {

        // Example: with map keys {a, b}, a config with groups {a} is skipped, while {a, c} goes on
        // to the per-test check.
        if (map.keys.containsAll(config.groups.keys)) {
            Logger2.instance.config("[AbAutoDistributor] already distributed, skipped")
            return
        }

        // Example: expirationSeconds 30 gives 30_000 ms, and a load duration of 1_200 ms leaves a
        // delay of 28_800 ms.
        val ttl = TimeUnit.SECONDS.toMillis(config.expirationSeconds)
        val delay = ttl - configLoadDuration

        val timerObservable = when {
            // With no network, groups are applied at once instead of waiting for the delay.
            !connectionManager.isNetworkAvailable() -> {
                Logger2.instance.config("[AbAutoDistributor] no connection")
                Completable.complete()
            }
            delay <= 0 -> {
                Logger2.instance.config("[AbAutoDistributor] time expired")
                Completable.complete()
            }
            else -> {
                Logger2.instance.config("[AbAutoDistributor] wait: ${delay}ms")
                Completable.timer(delay, TimeUnit.MILLISECONDS)
            }
        }

        timerObservable.subscribeBy(
            onComplete = DistributeAction(config)
        )

    }

    private fun sessionEvents(info: SessionInfo) = info.getStateObservable()

    // 101 is the session start event code
    private fun isSessionStart(code: Int) = code == 101

    /**
     * This filter turns a groupless config into an empty Maybe.
     */
    private fun hasAnyGroups(it: RemoteConfig) = it.groups.isNotEmpty()
}
