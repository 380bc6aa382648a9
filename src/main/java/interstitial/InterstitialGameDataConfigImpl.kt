/*
 * Data holder for InterstitialGameDataConfig; equality compares both fields.
 */
package interstitial

internal data class InterstitialGameDataConfigImpl(
        override val levelAttempt: Int,
        override val firstPlacements: Set<String>
) : InterstitialGameDataConfig
