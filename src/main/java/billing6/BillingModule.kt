/*
 * Declares the tagged logger used by billing code under its namespace.
 */
package billing6

import app.logging.TaggedLogger

internal object BillingModule : TaggedLogger(
  tag = "BillingModule",
  loggerNamespace = "com.lorrafen.billing"
)
