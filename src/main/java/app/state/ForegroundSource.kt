package app.state

import io.reactivex.Observable

/**
 * Tells whether the application is in the foreground: 101 (foreground) or 100 (background).
 */
interface ForegroundSource {
    fun isForeground(): Boolean

    /**
     * Emits each state change; with [respectToForegroundStatus] it first replays the current state.
     */
    fun observeState(respectToForegroundStatus: Boolean = true): Observable<Int>
}
