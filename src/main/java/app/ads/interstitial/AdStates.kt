package app.ads.interstitial

/** Enumeration of different possible ad states. */
@Retention(AnnotationRetention.SOURCE)
annotation class AdState {
    companion object {
        /**
         * Current state of loaded interstitial.
         */
        const val IDLE = 0         // idle state
        const val EXPIRED = 1      // ad expired
        const val SHOW_REQUESTED = 2
        const val IMPRESSION = 3            // playback has successfully started
        const val PLAYBACK_ERROR = 4
        const val CLICKED = 5 // ad clicked
        const val CLOSED = 6  // ad closed
        const val DESTROYED = 7

        /**
         * IMPRESSION is named "PLAYING". Values outside 0..7 give "Not Implemented!".
         */
        fun stateName(state: Int) = when (state){
            IDLE -> "IDLE"
            EXPIRED -> "EXPIRED"
            SHOW_REQUESTED -> "SHOW_REQUESTED"
            IMPRESSION -> "PLAYING"
            PLAYBACK_ERROR -> "PLAYBACK_ERROR"
            CLICKED -> "CLICKED"
            CLOSED -> "CLOSED"
            DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }
}
