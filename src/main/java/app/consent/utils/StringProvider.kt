/*
 * Looks up a string by its string resource id.
 */
package app.consent.utils

import androidx.annotation.StringRes

interface StringProvider {

    fun getString(@StringRes res: Int): String
}
