/*
 * Holds network-lookup, flag and range helpers for reading ads config. isNetworkConfigured and
 * hasEnabledNetwork check whether a network is listed, or able to show, for one ad type and
 * provider. The isInRange family, on which the coerce helpers are built, treats a null value as
 * out of range and a null bound as open. The Long variants default their bounds to the millisecond
 * Long extremes converted into timeUnit, so for SECONDS the upper bound is Long.MAX_VALUE / 1000.
 */
package ads.config3

import ads.AdProvider
import ads.AdType
import ads.config2.AdsConfigDto
import app.auction3.AdNetworkConfig
import com.lorrafen.ads.AdNetwork
import java.util.concurrent.TimeUnit

internal fun AdsConfigDto?.isNetworkConfigured(
    adType: AdType,
    adProvider: AdProvider,
    adNetwork: AdNetwork
): Boolean {
    // For dalvavel, a null receiver or any missing level along the path yields false.
    return when (adType) {
        AdType.BANNER -> {
            when (adProvider) {
                AdProvider.DALVAVEL -> this?.bannerConfig?.dalvaVel?.networks?.contains(adNetwork.value) ?: false
                // Mediator has a single network, so this is an equality check; dalvavel lists
                // several, so it is a membership check.
                AdProvider.MEDIATOR -> this?.bannerConfig?.mediator?.network == adNetwork.value
            }
        }
        AdType.INTERSTITIAL -> {
            when (adProvider) {
                AdProvider.DALVAVEL -> this?.interstitialConfig?.dalvaVel?.networks?.contains(adNetwork.value) ?: false
                AdProvider.MEDIATOR -> this?.interstitialConfig?.mediator?.network == adNetwork.value
            }
        }
        AdType.REWARDED -> {
            when (adProvider) {
                AdProvider.DALVAVEL -> this?.rewardedConfig?.dalvaVelConfig?.networks?.contains(adNetwork.value) ?: false
                AdProvider.MEDIATOR -> this?.rewardedConfig?.mediatorConfig?.network == adNetwork.value
            }
        }
    }
}

internal fun Set<String>?.hasEnabledNetwork(
    adType: AdType,
    adProvider: AdProvider,
    adNetworkConfigsMap: Map<String, AdNetworkConfig>
): Boolean {
    // A null set, an empty set, or names with no config give false; the sequence stops at the
    // first network whose canShow is true.
    return this?.asSequence()
        ?.map { adNetworkConfigsMap[it]?.canShow(adType, adProvider) ?: false }
        ?.any { it }
        ?: false
}

internal fun <T : Comparable<T>> T?.isInRange(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true
): Boolean {
    // A null value is never in range, whatever the bounds.
    this ?: return false
    // A null bound counts as met, so 5.isInRange(min = 5, minInclusive = false) is false while
    // 5.isInRange(max = 5) is true.
    val isAboveMin =
        min?.let { if (minInclusive) this >= it else this > it } ?: true
    val isBelowMax =
        max?.let { if (maxInclusive) this <= it else this < it } ?: true
    return isAboveMin && isBelowMax
}

// Long

internal fun Long?.isLongInRange(
    timeUnit: TimeUnit,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, TimeUnit.MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, TimeUnit.MILLISECONDS),
    maxInclusive: Boolean = true
): Boolean = isInRange(min, minInclusive, max, maxInclusive)

internal fun Set<String>?.toAdNetworks(): Set<AdNetwork> {
    // A null set gives an empty set, and names that map to the same AdNetwork collapse into one
    // entry.
    return this?.map { AdNetwork.fromValue(it) }?.toSet() ?: emptySet()
}

// Int

internal fun Int?.toBooleanOrDefault(defaultValue: Boolean): Boolean {
    // Only 1 and 0 are read as flags; null, 2 or -1 all fall back to defaultValue.
    return when (this) {
        1 -> true
        0 -> false
        else -> defaultValue
    }
}

// Generic

/**
 * If value is null or it is not in range, then [default] will be returned.
 */
internal fun <T : Comparable<T>> T?.coerceInRangeOrDefault(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true,
    default: T
): T {
    return if (isInRange(min, minInclusive, max, maxInclusive)) {
        // isInRange is false for a null receiver, so reaching this branch means the value is
        // non-null.
        this!!
    } else {
        default
    }
}

/**
 * If value is null or it is not in range, then null will be returned.
 */
internal fun <T : Comparable<T>> T?.coerceInRangeOrNull(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true
): T? {
    // Same check as coerceInRangeOrDefault, but an out-of-range value gives null, so
    // 10.coerceInRangeOrNull(max = 9) is null.
    return if (isInRange(min, minInclusive, max, maxInclusive)) {
        this!!
    } else {
        null
    }
}

/**
 * If value is null or it is not in range, then [default] will be returned.
 */
internal fun Long?.coerceLongInRangeOrDefault(
    timeUnit: TimeUnit,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, TimeUnit.MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, TimeUnit.MILLISECONDS),
    maxInclusive: Boolean = true,
    default: Long
): Long = coerceInRangeOrDefault(min, minInclusive, max, maxInclusive, default)
