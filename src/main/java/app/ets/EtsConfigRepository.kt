package app.ets

import androidx.annotation.WorkerThread
import app.logging.TaggedLogger
import com.google.gson.JsonDeserializer
import java.util.concurrent.TimeUnit
import remote.config.ConfigProvider
import ss.r_2

internal class EtsConfigRepository @WorkerThread constructor(
    configApi: ConfigProvider,
    configDeserializer: JsonDeserializer<EtsConfig>,
    logger: TaggedLogger
) : EtsConfigProvider {

    private val configSubject = vt.a_2.c1<EtsConfig>()

    /**
     * Get the current [EtsConfig].
     */
    override val config: EtsConfig
        get() = requireNotNull(configSubject.e1())

    override fun observeEnabled(): r_2<Boolean> = observeConfig()
        .g0 { it.isEnabled }
        .w()

    /**
     * Observe the current [EtsConfig]. This emission is guaranteed
     * to have at least one initial value.
     *
     * @return Observable for [EtsConfig] stream.
     */
    override fun observeConfig(): r_2<EtsConfig> = configSubject
        .w()

    init {
        // Each received config is logged. When configSubject has no value, the disabled default is
        // used.
        val sharedConfigUpdates = configApi.observeConfig(EtsConfig::class.java, configDeserializer)
            .H0(ut.a_2.c())
            .r0(configSubject.e1() ?: EtsConfig.Defaults.createDefault())
            .E { logger.logInfo("Config received: $it") }
            .s0()
            .d1(2)

        // The shared stream is used twice: here for later updates, and below for the value pushed
        // during construction.
        sharedConfigUpdates.y0(1)
            .E { configSubject.onNext(it) }
            .B0()

        // The value pushed during construction uses a one-second argument and falls back to the
        // disabled default.
        configSubject.onNext(
            sharedConfigUpdates.P0(1, TimeUnit.SECONDS)
                .r0(EtsConfig.Defaults.createDefault())
                .e()
        )
    }
}
