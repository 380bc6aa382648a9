/*
 * Time-window checks on a SeasonalEvent against the current clock.
 */
package app.config2

import app.difficulty.GameDataPrefs
import app.seasons.SeasonType

/**
 * Is alive right now
 */
fun SeasonalEvent.isActive(): Boolean {
    val now = System.currentTimeMillis()
    return (start <= now && now <= end)
}

/**
 * Is coming soon
 */
fun SeasonalEvent.isUpcoming(): Boolean {
    val now = System.currentTimeMillis()
    // A zero comingSoon falls back to a fixed window; otherwise the window is start minus
    // comingSoon, so start 1000 and comingSoon 400 make an event upcoming for now from 400 to 999.
    val comingSoon = if (comingSoon != 0L) start - comingSoon else 259200000L
    val timeLeft = start - now
    return (1L <= timeLeft && timeLeft <= comingSoon)
}

fun SeasonalEvent.isAvailable(gameData: GameDataPrefs): Boolean =
    when (type) {
        // Postcards also require that this is not the first start; unlisted types are never
        // available.
        SeasonType.POSTCARD -> (isActive() || isUpcoming()) && !gameData.isFirstStart
        SeasonType.MAP,
        SeasonType.UNIVERSAL,
        SeasonType.UNIVERSAL_KILLER -> isActive() || isUpcoming()
        else -> false
    }

fun SeasonalEvent.isMuted(): Boolean {
    val now = System.currentTimeMillis()
    val mutedAfter = if (mutedAfter != 0L) mutedAfter else this.end + 172800000L
    return now > mutedAfter
}
