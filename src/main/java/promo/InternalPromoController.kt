package promo

/**
 * Gate of the internal promo. Screens that leave back to the home screen (the win screen, a
 * season screen) open it; [isShowAllowed] tells whether that has happened in this process.
 */
class InternalPromoController private constructor() {

    @Volatile
    var isShowAllowed: Boolean = false
        private set

    fun allowToShow() {
        isShowAllowed = true
    }

    /**
     * Back from a season screen leads home as well.
     */
    fun onBackPressed() {
        allowToShow()
    }

    companion object {
        private val instance = InternalPromoController()

        @JvmStatic
        fun get(): InternalPromoController = instance
    }
}
