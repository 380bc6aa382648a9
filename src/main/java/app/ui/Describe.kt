package app.ui

/**
 * A short suffix naming the object for a log line, e.g. "Didn't dismiss timers" + describe(this).
 */
fun describe(any: Any?): String = ": $any"
