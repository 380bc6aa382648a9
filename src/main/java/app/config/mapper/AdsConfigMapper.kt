/*
 * Builds the banner ad configuration from an optional remote DTO, replacing every missing or
 * rejected field with a fixed fallback. mapConfig first asks the two injected mappers for the
 * mediator state and the DalvaVel config. It then derives the enable flag, placements, retry
 * delays, refresh strategies and limits, converting second-based values to milliseconds before
 * passing them to BannerConfigImpl. Refresh entries go through mapRefreshRate one by one and are
 * then ordered by RefreshRateComparator.
 */
package app.config.mapper

import ads.config2.AdsConfigDto
import ads.config2.BannerConfig as BannerConfigDto
import ads.config3.coerceInRangeOrDefault
import ads.config3.coerceInRangeOrNull
import ads.config3.coerceLongInRangeOrDefault
import ads.config3.isLongInRange
import ads.config3.toBooleanOrDefault
import app.ads.config.BannerConfig
import app.auction3.AdNetworkConfig
import banner.BannerConfigImpl
import banner.BannerRefreshRateImpl
import banner.BannerRefreshStrategy
import com.lorrafen.ads.AdNetwork
import mediation.eligibility.BannerEligibility
import java.util.concurrent.TimeUnit

/**
 * Maps [AdsConfigDto] to [BannerConfigImpl].
 */
class AdsConfigMapper(
    private val mediatorConfigMapper: BannerEligibility = BannerEligibility(),
    private val dalvaVelConfigMapper: BannerConfig = BannerConfig(),
) {

    fun mapConfig(
        dto: AdsConfigDto?,
        adNetworkMediatorConfigsMap: Map<AdNetwork, AdNetworkConfig>,
        adNetworkConfigsMap: Map<String, AdNetworkConfig>,
        defaultMediator: AdNetwork
    ): BannerConfigImpl {
        val remoteConfig = dto?.bannerConfig
        val dalvaVelConfig = dalvaVelConfigMapper.mapDalvaVelConfig(dto, adNetworkConfigsMap)
        val mediatorTag = mediatorConfigMapper.buildMediatorState(
            dto,
            adNetworkMediatorConfigsMap,
            defaultMediator
        )
        // At least one ad source must be enabled, and the remote flag must also allow it; a
        // missing flag counts as true.
        val enabled =
            (mediatorTag.isEnabled || dalvaVelConfig.isEnabled) && remoteConfig?.enabled.toBooleanOrDefault(defaultValue = true)
        val placements: Set<String> = remoteConfig?.placements?.filter { it.isNotEmpty() }?.toSet()
            ?: emptySet()
        val hasPlacements = !placements.isEmpty()
        // For example, placements ["", "top"] become {"top"}, so isEnabled follows enabled, while
        // null or all-empty placements force it to false.
        val isEnabled = enabled && hasPlacements

        // A single failing entry discards the whole remote list. For example, accepted seconds [2,
        // 4] become [2000, 4000] ms, while a rejected list yields MediatorRetryDelays as 2000 up
        // to 64000 ms.
        val retryStrategy = remoteConfig?.retryStrategy
            ?.takeIf { strategy ->
                strategy.all { it.isLongInRange(TimeUnit.SECONDS, 2L) } && !strategy.isEmpty()
            }
            ?: MediatorRetryDelays
        val delays = retryStrategy.map { delay ->
            TimeUnit.SECONDS.toMillis(delay)
        }

        // The list is kept only if its first entry, after sorting by switchBarrier, has barrier 0.
        // Barriers [3, 0] sort to [0, 3] and are kept, while [3, 5] is replaced by the single
        // entry mapRefreshRate(null).
        val refreshStrategy = remoteConfig
            ?.refreshStrategy
            ?.map { mapRefreshRate(it) }
            ?.sortedWith(RefreshRateComparator())
            ?.takeIf { !it.isEmpty() && it.first().switchBarrier == 0 }
            ?: listOf(mapRefreshRate(null))

        val waitDalvaVel = remoteConfig?.waitDalvaVel.toBooleanOrDefault(defaultValue = false)
        val threadCountLimit =
            remoteConfig?.threadCountLimit.coerceInRangeOrNull(200)
        val autoReuse = remoteConfig?.autoReuse.toBooleanOrDefault(defaultValue = false)
        val isAdaptive = remoteConfig?.adaptive.toBooleanOrDefault(defaultValue = false)

        return BannerConfigImpl(
            isEnabled,
            placements,
            waitDalvaVel,
            delays,
            refreshStrategy,
            mediatorTag,
            dalvaVelConfig,
            threadCountLimit,
            autoReuse,
            isAdaptive
        )
    }

    private fun mapRefreshRate(refreshRateDto: BannerConfigDto.RefreshRate?): BannerRefreshStrategy {
        val timeShow =
            refreshRateDto?.timeShow.coerceLongInRangeOrDefault(TimeUnit.SECONDS, 1L, default = 15L)

        // Unrecognised network names map to UNKNOWN and are dropped, as are values that fail the
        // range check. If two names map to the same network, mapKeys keeps the later value.
        val timeShowByNetwork =
            refreshRateDto
                ?.timeShowByNetwork
                ?.mapKeys { AdNetwork.fromValue(it.key) }
                ?.filterKeys { it != AdNetwork.UNKNOWN }
                ?.filterValues { cacheTimeSeconds ->
                    cacheTimeSeconds.isLongInRange(TimeUnit.SECONDS, 1L)
                }
                ?.mapValues { cacheTimeSeconds ->
                    TimeUnit.SECONDS.toMillis(cacheTimeSeconds.value)
                }
                ?: emptyMap()

        val preCacheTime =
            refreshRateDto?.preCacheTime.coerceLongInRangeOrDefault(TimeUnit.SECONDS, 1L, default = 2L)

        val switchBarrier =
            refreshRateDto?.switchBarrier.coerceInRangeOrDefault(0, default = 0)

        return BannerRefreshRateImpl(
            TimeUnit.SECONDS.toMillis(timeShow),
            timeShowByNetwork,
            TimeUnit.SECONDS.toMillis(preCacheTime),
            switchBarrier
        )
    }

    /**
     * Orders strategies by ascending switchBarrier; sortedWith is stable, so equal barriers keep
     * their input order.
     */
    private class RefreshRateComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as BannerRefreshStrategy).switchBarrier,
                (o2 as BannerRefreshStrategy).switchBarrier
            )
        }
    }
}
