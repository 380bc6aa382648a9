/*
 * A header row item of view type 1 with a nullable, mutable selection flag.
 */
package consent.adprefs

import app.consent10.ViewTypeItem

data class AdPrefsHeaderData @JvmOverloads constructor(
    var isSelected: Boolean? = null
) : ViewTypeItem(1)
