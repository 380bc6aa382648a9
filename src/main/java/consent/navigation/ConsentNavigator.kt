/*
 * Consent flow with back handling, a close signal and a history reset.
 */
package consent.navigation

import io.reactivex.Observable

interface ConsentNavigator : ConsentFlow {
    val closeEvents: Observable<Unit>

    fun onBackPressed()

    fun clear()
}
