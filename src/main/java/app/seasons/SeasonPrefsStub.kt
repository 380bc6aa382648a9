/*
 * Reports the complete popup as always shown and drops writes to it.
 */
package app.seasons

import android.content.Context

internal class SeasonPrefsStub(context: Context, seasonId: Int) : SeasonPrefsImpl(context, seasonId) {

    override var isPopupCompleteShown: Boolean
        get() = true
        set(value) {}
}
