/*
 * Declares the tagged logger used by consent code under its namespace.
 */
package consent3

import app.logging.TaggedLogger

internal object ConsentModule : TaggedLogger(
  tag = "ConsentModule",
  loggerNamespace = "com.lorrafen.consent2"
)
