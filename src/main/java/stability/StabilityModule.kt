package stability

import app.logging.TaggedLogger

/**
 * Logs for [stability] module.
 */
@PublishedApi
internal object StabilityModule : TaggedLogger(
    tag = "StabilityModule",
    loggerNamespace = "com.lorrafen.stability"
)
