package session

import ss.r_2

interface SessionManager {
    val session: SessionInfo

    /**
     * Subscribe to get session's updates
     */
    val sessionObservable: r_2<SessionInfo>

    /**
     * True unless the current session is STOPPED.
     */
    fun isActive(): Boolean

    /**
     * Subscribe to get session's active state's changes
     */
    val activeObservable: r_2<Boolean>
}
