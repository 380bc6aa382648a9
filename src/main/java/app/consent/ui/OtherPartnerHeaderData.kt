/*
 * Header row of view type 4, holding title and description string resources.
 */
package app.consent.ui

import androidx.annotation.StringRes
import app.consent10.ViewTypeItem

data class OtherPartnerHeaderData(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int
) : ViewTypeItem(4)
