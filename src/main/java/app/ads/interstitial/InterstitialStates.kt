/*
 * Defines the integer interstitial states 0 to 4 under a source-only annotation and gives each a
 * log name. Any other value is named "Not Implemented!".
 */
package app.ads.interstitial

@Retention(AnnotationRetention.SOURCE)
annotation class InterstitialStates {

    companion object StateNames {
        const val STATE_IDLE = 0
        const val STATE_CACHED = 1
        const val STATE_SHOWN = 2
        const val STATE_CLICKED = 3
        const val STATE_CLOSED = 4

        fun nameOf(state: Int) = when (state) {
            STATE_IDLE -> "IDLE"
            STATE_CACHED -> "CACHED"
            STATE_SHOWN -> "SHOWN"
            STATE_CLICKED -> "CLICKED"
            STATE_CLOSED -> "CLOSED"
            else -> "Not Implemented!"
        }
    }
}
