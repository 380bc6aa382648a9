/*
 * Interstitial fallback retry delays in seconds, doubling from 2 to 64.
 */
package app.config.mapper

val DalvaVelRetryDelays = listOf(2L, 4L, 8L, 16L, 32L, 64L)
