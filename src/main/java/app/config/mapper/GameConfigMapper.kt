/*
 * Builds the interstitial ad configuration from an optional remote DTO. It uses the same enable,
 * placement and retry rules as the other format mappers, plus two delay values and game-data
 * settings. The mediator state and DalvaVel config come from injected mappers and gate the enable
 * flag, while game data is mapped separately by GameDataConfigMapper from the same DTO. Retry
 * delays and the two delays are converted from seconds to milliseconds before
 * InterstitialConfigImpl is built.
 */
package app.config.mapper

import ads.config2.AdsConfigDto
import ads.config3.coerceInRangeOrNull
import ads.config3.coerceLongInRangeOrDefault
import ads.config3.isLongInRange
import ads.config3.toBooleanOrDefault
import app.ads.config.InterstitialConfig as InterstitialConfigMapper
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import interstitial.InterstitialConfig
import interstitial.InterstitialConfigImpl
import mediation.eligibility.InterstitialEligibility
import java.util.concurrent.TimeUnit

/**
 * Maps [AdsConfigDto] to [InterstitialConfigImpl].
 */
class GameConfigMapper(
    private val mediatorConfigMapper: InterstitialEligibility = InterstitialEligibility(),
    private val dalvaVelConfigMapper: InterstitialConfigMapper = InterstitialConfigMapper(),
    private val gameDataConfigMapper: GameDataConfigMapper = GameDataConfigMapper()
) {

    fun mapConfig(
        dto: AdsConfigDto?,
        adNetworkMediatorConfigsMap: Map<AdNetwork, AdNetworkConfig>,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
        defaultMediator: AdNetwork
    ): InterstitialConfig {
        val remoteConfig = dto?.interstitialConfig
        val dalvaVelConfig = dalvaVelConfigMapper.mapDalvaVelConfig(dto, adNetworkConfigsMap)
        val mediatorTag = mediatorConfigMapper.buildMediatorState(
            dto,
            adNetworkMediatorConfigsMap,
            defaultMediator
        )
        // True only if some ad source is enabled and the remote flag, which defaults to true,
        // allows it; empty or missing placements then override it to false.
        val enabled =
            (mediatorTag.isEnabled || dalvaVelConfig.isEnabled) && remoteConfig?.enabled.toBooleanOrDefault(
                defaultValue = true
            )
        val placements: Set<String> = remoteConfig?.placements?.filter { it.isNotEmpty() }?.toSet()
            ?: emptySet()
        val hasPlacements = !placements.isEmpty()
        val isEnabled = hasPlacements && enabled
        val showWithoutConnection =
            remoteConfig?.showWithoutConnection.toBooleanOrDefault(defaultValue = true)
        // interDelay and rewardedDelay stay in seconds here, defaulting to 0, and are converted to
        // milliseconds only in the constructor call, so 30 becomes 30000.
        val interDelay =
            remoteConfig?.interDelay.coerceLongInRangeOrDefault(TimeUnit.SECONDS, 0L, default = 0L)
        val rewardedDelay =
            remoteConfig?.rewardedDelay.coerceLongInRangeOrDefault(TimeUnit.SECONDS, 0L, default = 0L)

        // Any invalid entry, or an empty list, replaces the whole remote list with
        // DalvaVelRetryDelays.
        val retryStrategy = remoteConfig?.retryStrategy
            ?.takeIf { strategy ->
                strategy.all { it.isLongInRange(TimeUnit.SECONDS, 2L) } && !strategy.isEmpty()
            }
            ?: DalvaVelRetryDelays

        // With the fallback list, delays become 2000, 4000, 8000, 16000, 32000 and 64000 ms.
        val delays = retryStrategy.map { delay ->
            TimeUnit.SECONDS.toMillis(delay)
        }

        val waitDalvaVel = remoteConfig?.waitDalvaVel.toBooleanOrDefault(defaultValue = false)

        // Receives the whole DTO rather than remoteConfig and reads the interstitial section
        // itself.
        val gameDataConfig = gameDataConfigMapper.mapGameData(dto)

        val threadCountLimit =
            remoteConfig?.threadCountLimit.coerceInRangeOrNull(200)

        return InterstitialConfigImpl(
            isEnabled,
            showWithoutConnection,
            delays,
            placements,
            TimeUnit.SECONDS.toMillis(interDelay),
            TimeUnit.SECONDS.toMillis(rewardedDelay),
            waitDalvaVel,
            gameDataConfig,
            mediatorTag,
            dalvaVelConfig,
            threadCountLimit
        )
    }
}
