/*
 * Header row of view type 2, holding title and description string resources.
 */
package app.consent.ui

import androidx.annotation.StringRes
import app.consent10.ViewTypeItem

data class IabPartnerHeaderData(
    @StringRes val descriptionId: Int,
    @StringRes val titleId: Int
) : ViewTypeItem(2)
