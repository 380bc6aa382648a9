/*
 * Holds shared migration name lists and one helper that sends a throwable to crash reporting and
 * logging.
 */
package storage

import logging.Logger
import reporting.CrashReporter

internal val settingsNames = arrayOf(
        "live_ops_segment_settings",
        "start_message_settings",
)

internal val preferenceSuffixes = arrayOf(
        "_preferences",
        "_game_data",
        "_analytics_data",
        "_init_val",
        "_ui_navigator",
        "_what_is_new_data",
)

/**
 * Logs with the NativeMigration prefix that the preference setters also use.
 */
internal fun reportError(throwable: Throwable) {
    CrashReporter.instance().error(throwable)
    Logger.error(throwable, "NativeMigration.")
}
