/*
 * Header row of view type 1, with a nullable selection flag and a checkbox title.
 */
package app.consent.ui

import androidx.annotation.StringRes
import app.consent10.ViewTypeItem

data class PartnerHeaderData(
    var isSelected: Boolean?,
    @StringRes val checkboxTitleId: Int
) : ViewTypeItem(1)
