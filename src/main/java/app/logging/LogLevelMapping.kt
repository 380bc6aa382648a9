package app.logging

import android.util.Log
import java.util.logging.Level

/**
 * Maps java.util.logging levels to android.util.Log priorities.
 */
internal val levelToPriority: Map<Level, Int> = mapOf(
    Level.FINEST to Log.VERBOSE,
    Level.FINEST to Log.VERBOSE,
    Level.FINER to Log.VERBOSE,
    Level.FINE to Log.VERBOSE,
    Level.CONFIG to Log.DEBUG,
    Level.INFO to Log.INFO,
    Level.WARNING to Log.WARN,
    Level.SEVERE to Log.ERROR
)
