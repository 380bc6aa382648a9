package session

import androidx.annotation.IntDef

/**
 * Session state codes.
 */
@IntDef(SessionStates.STARTED, SessionStates.FORCE_STOPPED, SessionStates.MERGED, SessionStates.STOPPED)
@Retention(AnnotationRetention.SOURCE)
internal annotation class SessionStateLabel {
    companion object {
        /**
         * Unknown codes return "Not Implemented!" instead of throwing.
         */
        fun stateName(@SessionStateLabel state: Int): String {
            return when (state) {
                SessionStates.STARTED -> "Started"
                // FORCE_STOPPED is logged as "May_stop".
                SessionStates.FORCE_STOPPED -> "May_stop"
                SessionStates.MERGED -> "Merged"
                SessionStates.STOPPED -> "Stopped"
                else -> "Not Implemented!"
            }
        }
    }
}

internal object SessionStates {
    /**
     * Session has started
     */
    const val STARTED = 101

    /**
     * Session has timed out, but can be still merged
     */
    const val FORCE_STOPPED = 102

    /**
     * Session has been merged
     */
    const val MERGED = 103

    /**
     * Session has been stopped
     */
    const val STOPPED = 104
}
