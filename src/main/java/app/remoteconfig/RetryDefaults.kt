/*
 * Delay values that ConfigManager hands to RetryWithDelay when retrying config requests.
 */
package app.remoteconfig

object RetryDefaults {
    val retryDelays: IntArray = intArrayOf(30, 30, 30, 30)
}
