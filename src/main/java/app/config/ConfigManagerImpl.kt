package app.config

import ads.config2.AdsConfigDto
import ads.config3.AdConfigResolver
import app.ads.log.EasyAdsLogger
import app.config.snapshot.ConfigSnapshot
import com.lorrafen.ads.config.AdsConfigDeserializer
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import remote.config.ConfigProvider

/**
 * Resolves each ads config that [configProvider] delivers; starts from the config resolved
 * from no remote values, so a snapshot is there before the first answer.
 */
internal class ConfigManagerImpl(
    configProvider: ConfigProvider,
    resolver: AdConfigResolver = AdConfigResolver()
) : ConfigManager {

    private val configSubject = BehaviorSubject.createDefault(resolver.resolveConfig(null))

    init {
        configProvider.observeConfig(AdsConfigDto::class.java, AdsConfigDeserializer())
            .map(resolver::resolveConfig)
            .distinctUntilChanged()
            .subscribe(configSubject::onNext) {
                EasyAdsLogger.logSevere("Ads config error: ${it.message}", it)
            }
    }

    override val snapshot: ConfigSnapshot
        get() = configSubject.value!!

    override fun observeConfig(): Observable<ConfigSnapshot> = configSubject.distinctUntilChanged()
}
