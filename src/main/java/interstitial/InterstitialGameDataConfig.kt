/*
 * Read-only interstitial game values: levelAttempt and a placement-name set.
 */
package interstitial

interface InterstitialGameDataConfig {

    val levelAttempt: Int

    val firstPlacements: Set<String>

}
