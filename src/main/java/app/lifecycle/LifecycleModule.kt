/*
 * Single shared logger instance built from two fixed tag strings.
 */
package app.lifecycle

import app.logging.TaggedLogger

internal object LifecycleModule : TaggedLogger("LifecycleModule", "com.lorrafen.lifecycle")
