/*
 * Singleton logger tagging its output "AnalyticsModule" within an analytics namespace.
 */
package app.analytics7

import app.logging.TaggedLogger

internal object AnalyticsModule : TaggedLogger(
    tag = "AnalyticsModule",
    loggerNamespace = "com.lorrafen.analytics"
)
