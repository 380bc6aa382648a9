/*
 * Declares the tagged logger for FCM code under its own namespace.
 */
package fcm

import app.logging.TaggedLogger

internal object FcmModule : TaggedLogger(
    loggerNamespace = "com.lorrafen.fcm",
    tag = "FcmModule",
)
