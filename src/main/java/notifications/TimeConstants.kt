/*
 * Defines one day in milliseconds (86,400,000), used to space the daily alarms.
 */
package notifications

import java.util.concurrent.TimeUnit

val ONE_DAY_MILLIS: Long = TimeUnit.DAYS.toMillis(1)
