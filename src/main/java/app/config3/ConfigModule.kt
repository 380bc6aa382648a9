/*
 * Singleton logger for the config module, with its own tag and logger namespace.
 */
package app.config3

import app.logging.TaggedLogger

internal object ConfigModule : TaggedLogger(
    tag = "ConfigModule",
    loggerNamespace = "com.lorrafen.config"
)
