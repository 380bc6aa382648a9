/*
 * Names the two state codes for logs through Formatter; any other code prints as UNKNOWN with its
 * number.
 */
package app.state

/**
 * The application states a ForegroundSource emits.
 */
object ForegroundState {
    const val BACKGROUND = 100
    const val FOREGROUND = 101

    val formatter = Formatter

    object Formatter {
        fun stateName(state: Int): String = when (state) {
            BACKGROUND -> "BACKGROUND"
            FOREGROUND -> "FOREGROUND"
            else -> "UNKNOWN($state)"
        }
    }
}
