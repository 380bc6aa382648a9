package consent.navigation

import io.reactivex.Observable

internal interface ConsentNavigator : ConsentFlow {
    /**
     * Emits when the whole consent flow should be dismissed.
     */
    val closeEvents: Observable<Unit>

    fun onBackPressed()

    fun clear()
}
