/*
 * The parameter keys that LanviTecTracker puts on its events through enum-keyed builder setters.
 */
package app.jaldador

internal enum class LanviTecParam {
    id,
    rewarded,
    app,
    count,
    statusCode,
    errorCode,
    errorCount
}
