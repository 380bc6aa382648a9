/*
 * Builds the rewarded ad configuration from an optional remote DTO, following the same steps as
 * the banner mapper. The mediator and DalvaVel sub-configs come first, then the enable flag,
 * placements, retry delays and limits, with fixed fallbacks for anything missing or rejected.
 * Unlike the banner path, it also reads whether ads may show without a connection, and it builds
 * no refresh strategy.
 */
package app.config.mapper

import ads.config2.AdsConfigDto
import ads.config3.coerceInRangeOrNull
import ads.config3.isLongInRange
import ads.config3.toBooleanOrDefault
import app.ads.config.RewardedConfig as RewardedConfigMapper
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import mediation.eligibility.RewardedEligibility
import rewarded.RewardedConfig
import rewarded.RewardedConfigImpl
import java.util.concurrent.TimeUnit

/**
 * Maps [AdsConfigDto] to [RewardedConfigImpl].
 */
class BiddingConfigMapper(
    private val mediatorConfigMapper: RewardedEligibility = RewardedEligibility(),
    private val dalvaVelConfigMapper: RewardedConfigMapper = RewardedConfigMapper(),
) {

    fun mapConfig(
        dto: AdsConfigDto?,
        adNetworkMediatorConfigsMap: Map<AdNetwork, AdNetworkConfig>,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
        defaultMediator: AdNetwork
    ): RewardedConfig {
        val remoteConfig = dto?.rewardedConfig
        val dalvaVelConfig = dalvaVelConfigMapper.mapDalvaVelConfig(dto, adNetworkConfigsMap)
        val mediatorTag = mediatorConfigMapper.buildMediatorState(
            dto,
            adNetworkMediatorConfigsMap,
            defaultMediator
        )
        val enabled =
            (mediatorTag.isEnabled || dalvaVelConfig.isEnabled) && remoteConfig?.isEnabled.toBooleanOrDefault(
                defaultValue = true
            )
        // Null entries are removed before empty strings, so [null, "", "reward"] reduces to
        // {"reward"}; an empty result disables the format.
        val placements: Set<String> = remoteConfig?.placements?.filterNotNull()?.filter { it.isNotEmpty() }?.toSet()
            ?: emptySet()
        val hasPlacements = !placements.isEmpty()
        val isEnabled = enabled && hasPlacements
        // Defaults to true when the remote value is absent.
        val showWithoutConnection =
            remoteConfig?.shouldShowWithoutConnection.toBooleanOrDefault(defaultValue = true)

        // Any rejected entry, or an empty list, falls back to BiddingRetryDelays, and every delay
        // is then turned into milliseconds.
        val retryStrategy = remoteConfig?.retryStrategy
            ?.takeIf { strategy ->
                strategy.all { it.isLongInRange(TimeUnit.SECONDS, 2L) } && !strategy.isEmpty()
            }
            ?: BiddingRetryDelays

        val delays = retryStrategy.map { delay ->
            TimeUnit.SECONDS.toMillis(delay)
        }

        val waitDalvaVel =
            remoteConfig?.shouldWaitDalvaVel.toBooleanOrDefault(defaultValue = false)
        val threadCountLimit =
            remoteConfig?.threadCountLimit.coerceInRangeOrNull(200)

        return RewardedConfigImpl(
            isEnabled,
            showWithoutConnection,
            delays,
            placements,
            waitDalvaVel,
            mediatorTag,
            dalvaVelConfig,
            threadCountLimit
        )
    }


}
