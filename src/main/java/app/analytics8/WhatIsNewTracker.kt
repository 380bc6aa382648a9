/*
 * Callbacks for logging what-is-new items being shown, pressed or closed.
 */
package app.analytics8

interface WhatIsNewTracker {
    fun logShown(id: String)
    fun logPressed(id: String)
    fun logClosed(id: String)
}
