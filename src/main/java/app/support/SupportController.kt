/*
 * Declares badge and has-tickets streams, a badge refresh, and a storage-permission dialog that
 * ends in handleActivityResult's request-code dispatch.
 */
package app.support

import android.app.Activity
import io.reactivex.Observable

interface SupportController {

    fun observeBadgeCount(): Observable<Int>

    fun observeHasTickets(): Observable<Boolean>

    fun refreshBadges()

    fun showStoragePermissionDialog(
        activity: Activity,
        requestCode: Int
    )

    fun handleActivityResult(
        activity: Activity,
        requestCode: Int
    ): Boolean
}
