/*
 * Read-only times of the latest interstitial and rewarded events.
 */
package ads

interface AdTimestampSource {

    val interstitialTime: Long

    val rewardedTime: Long
}
