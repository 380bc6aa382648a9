/*
 * Keeps the latest remote event config in a BehaviorSubject and exposes it both as a stream and as
 * a synchronous value. The constructor subscribes to the remote source once and blocks for the
 * first value, or a disabled default. It then forwards later updates, so readers always find a
 * value once construction returns.
 */
package app.ets

import androidx.annotation.WorkerThread
import app.logging.TaggedLogger
import com.google.gson.JsonDeserializer
import java.util.concurrent.TimeUnit
import remote.config.ConfigProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

internal class EtsConfigRepository @WorkerThread constructor(
    configApi: ConfigProvider,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: TaggedLogger
) : EtsConfigProvider {

    /**
     * Replays its latest config to new subscribers, which gives observeConfig its initial
     * emission.
     */
    private val configSubject = BehaviorSubject.create<EtsConfig>()

    /**
     * Get the current [EtsConfig].
     */
    override val config: EtsConfig
        get() = requireNotNull(configSubject.value)

    override fun observeEnabled(): Observable<Boolean> = observeConfig()
        .map { it.isEnabled }
        .distinctUntilChanged()

    /**
     * Observe the current [EtsConfig]. This emission is guaranteed
     * to have at least one initial value.
     *
     * @return Observable for [EtsConfig] stream.
     */
    override fun observeConfig(): Observable<EtsConfig> = configSubject
        .distinctUntilChanged()

    init {
        // Shared so both subscribers below read one upstream, which autoConnect(2) starts only
        // when the second one attaches. The error fallback is evaluated now, while the subject is
        // still empty, so any error yields the disabled default.
        val sharedConfigUpdates = configApi.observeConfig(EtsConfig::class.java, configDeserializer)
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(configSubject.value ?: EtsConfig.Defaults.createDefault())
            .doOnNext { logger.logInfo("Config received: $it") }
            .publish()
            .autoConnect(2)

        // Skips the first item because the blocking call below pushes it; later updates go
        // straight to the subject.
        sharedConfigUpdates.skip(1)
            .doOnNext { configSubject.onNext(it) }
            .subscribe()

        // This second subscription triggers the connection and blocks the constructing thread for
        // at most one second, falling back to the disabled default on timeout.
        configSubject.onNext(
            sharedConfigUpdates.timeout(1, TimeUnit.SECONDS)
                .onErrorReturnItem(EtsConfig.Defaults.createDefault())
                .blockingFirst()
        )
    }
}
