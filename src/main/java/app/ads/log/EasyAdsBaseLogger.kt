package app.ads.log

import app.logging.TaggedLogger

/**
 * Base Logger class for ads events.
 */
internal object EasyAdsBaseLogger : TaggedLogger(
    tag = "EasyAdsBase",
    loggerNamespace = "com.lorrafen.ads"
)
