/*
 * Holds the latest mapped LanviTec config in a BehaviorSubject and feeds it from the config
 * provider's stream. Each incoming DTO is mapped on the computation scheduler and pushed into the
 * subject. A mapping failure is logged and dropped, so the previous config stays current.
 */
package app.lanvitec

import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import promo.LanviTecConfig
import app.bratazo.LanviTecLog
import app.promo.LanviTecConfigDto
import remote.config.ConfigProvider
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Reads and maps config for LanviTec Module.
 * Until a config is received, an empty config is provided.
 */
internal class LanviTecConfigRepository(
    configModule: ConfigProvider,
    lanviTecConfigMapper: CampaignConfigMapper = CampaignMapper.instance
) : LanviTecConfigSource {

    /**
     * A BehaviorSubject replays its latest value to each new subscriber of observeConfig, so late
     * subscribers still receive the current config.
     */
    private val configSubject = BehaviorSubject
        .createDefault(LanviTecConfig.createDefault())

    /**
     * onErrorComplete inside flatMapMaybe turns a failed mapping into an empty result, so one bad
     * DTO does not end the outer subscription.
     */
    init {
        //noinspection CheckResult
        configModule.observeLanviTecConfig(
            LanviTecConfigDto::class.java,
            LanviTecConfigAdapterV1()
        )
            .flatMapMaybe { dto ->
                Maybe.fromCallable { lanviTecConfigMapper.map(dto) }
                    .doOnError { e -> logConfigError(e) }
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.computation())
            .doOnNext { configSubject.onNext(it) }
            .doOnError { e -> logConfigError(e) }
            .subscribe({ }, { })
    }

    private fun logConfigError(e: Throwable) {
        LanviTecLog.logSevereThrowable("Error on processing config update", e)
    }

    /**
     * The subject is created with a default, so the throw only satisfies the nullable value type.
     */
    override val config: LanviTecConfig
        get() = configSubject.value
            ?: throw IllegalArgumentException("Required value was null.")

    override fun observeConfig(): Observable<LanviTecConfig> = configSubject
}
