/*
 * Parses a season type name from config into SeasonType.
 */
package app.config2

import app.seasons.SeasonType

internal fun String?.mapType(): SeasonType? {
    // Matching ignores case, so "Postcard" gives POSTCARD; null or any unlisted text gives null.
    return when {
        "map".equals(this, ignoreCase = true) -> SeasonType.MAP
        "universal".equals(this, ignoreCase = true) -> SeasonType.UNIVERSAL
        "universal_killer".equals(this, ignoreCase = true) -> SeasonType.UNIVERSAL_KILLER
        "postcard".equals(this, ignoreCase = true) -> SeasonType.POSTCARD
        "tutorial".equals(this, ignoreCase = true) -> SeasonType.TUTORIAL
        else -> null
    }
}
