/*
 * Banner fallback retry delays in seconds, doubling from 2 to 64.
 */
package app.config.mapper

val MediatorRetryDelays = listOf<Long>(2, 4, 8, 16, 32, 64)
