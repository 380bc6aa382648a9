/*
 * A singleton object that is a TaggedLogger built from two fixed strings.
 */
package app.identification

import app.logging.TaggedLogger

object IdentificationModule : TaggedLogger("IdentificationModule", "com.lorrafen.identification")
