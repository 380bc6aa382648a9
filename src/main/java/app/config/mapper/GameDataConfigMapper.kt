/*
 * Extracts the interstitial game-data settings, a level-attempt count and a set of first
 * placements, from an optional DTO.
 */
package app.config.mapper

import ads.config2.AdsConfigDto
import ads.config3.coerceInRangeOrDefault
import interstitial.InterstitialGameDataConfig
import interstitial.InterstitialGameDataConfigImpl

class GameDataConfigMapper {
    fun mapGameData(dto: AdsConfigDto?): InterstitialGameDataConfig {
        val remoteConfig = dto?.interstitialConfig
        val gameData = remoteConfig?.gameData

        val levelAttempt =
            gameData?.levelAttempt.coerceInRangeOrDefault(0, default = 0)

        // Empty names are dropped and duplicates collapse; a missing list gives an empty set.
        val firstPlacements = gameData
            ?.firstPlacements
            ?.filter { it.isNotEmpty() }
            ?.toSet()
            ?: emptySet<String>()


        return InterstitialGameDataConfigImpl(
            levelAttempt,
            firstPlacements
        )
    }
}
