/*
 * Declares a logger object tagged "AdsConsent" for the consent code.
 */
package consent

import app.logging.TaggedLogger

internal object AdsConsentLog: TaggedLogger(tag = "AdsConsent", loggerNamespace = "com.example.ads.consent")
