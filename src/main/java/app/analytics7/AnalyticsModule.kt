package app.analytics7

import app.logging.TaggedLogger

/**
 * Shared logger whose tag groups this module's log lines.
 */
internal object AnalyticsModule : TaggedLogger(
    moduleName = "AnalyticsModule",
    logTag = "com.lorrafen.analytics"
)
