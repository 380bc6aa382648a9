package session

import io.reactivex.Observable

interface SessionManager {
    val session: SessionInfo

    /**
     * Subscribe to get session's updates
     */
    val sessionObservable: Observable<SessionInfo>

    /**
     * True unless the current session is STOPPED.
     */
    fun isActive(): Boolean

    /**
     * Subscribe to get session's active state's changes
     */
    val activeObservable: Observable<Boolean>
}
