/*
 * A logger object that tags EasyBanner output under its own namespace.
 */
package app.ads.easybanner

import app.logging.TaggedLogger

internal object EasyBannerModule : TaggedLogger(
    tag = "EasyBanner",
    loggerNamespace = "com.lorrafen.ads.banner"
)
