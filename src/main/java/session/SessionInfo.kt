package session

import io.reactivex.Observable

interface SessionInfo {

    val id: Int

    /**
     * One of the SessionStates codes.
     */
    @get:SessionStateLabel
    val state: Int

    /**
     * Second element of the counter pair; the per-version visit count.
     */
    val vid: Int

    /**
     * Subscribe to get state's updates
     */
    fun getStateObservable(): Observable<Int>
}
