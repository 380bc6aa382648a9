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

    private val configSubject = BehaviorSubject.create<EtsConfig>()

    /**
     * Get the current [EtsConfig].
     */
    override val config: EtsConfig
        get() = requireNotNull(configSubject.e1())

    override fun observeEnabled(): Observable<Boolean> = observeConfig()
        .map { it.isEnabled }
        .w()

    /**
     * Observe the current [EtsConfig]. This emission is guaranteed
     * to have at least one initial value.
     *
     * @return Observable for [EtsConfig] stream.
     */
    override fun observeConfig(): Observable<EtsConfig> = configSubject
        .w()

    init {
        // Each received config is logged. When configSubject has no value, the disabled default is
        // used.
        val sharedConfigUpdates = configApi.observeConfig(EtsConfig::class.java, configDeserializer)
            .subscribeOn(Schedulers.io())
            .r0(configSubject.e1() ?: EtsConfig.Defaults.createDefault())
            .E { logger.logInfo("Config received: $it") }
            .s0()
            .d1(2)

        // The shared stream is used twice: here for later updates, and below for the value pushed
        // during construction.
        sharedConfigUpdates.y0(1)
            .E { configSubject.onNext(it) }
            .subscribe()

        // The value pushed during construction uses a one-second argument and falls back to the
        // disabled default.
        configSubject.onNext(
            sharedConfigUpdates.P0(1, TimeUnit.SECONDS)
                .r0(EtsConfig.Defaults.createDefault())
                .e()
        )
    }
}
