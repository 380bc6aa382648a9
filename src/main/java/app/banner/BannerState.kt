/*
 * Defines the banner states as Int constants; the source-retained annotation only marks Ints meant
 * to hold them.
 */
package app.banner

@Retention(AnnotationRetention.SOURCE)
annotation class BannerState {
    companion object StateLabels {
        /**
         * Values rise in lifecycle order, which transitionTo relies on when it compares with >=
         * and <.
         */
        const val IDLE = 0x000

        const val SHOWING = 0x001
        const val CLICKED = 0x002
        const val DESTROYED = 0x003

        /**
         * Any other Int gets the label "Not Implemented!" instead of an error.
         */
        fun label(state: Int) = when (state) {
            IDLE -> "IDLE"
            SHOWING -> "SHOWING"
            CLICKED -> "CLICKED"
            DESTROYED -> "DESTROYED"
            else -> "Not Implemented!"
        }
    }
}
