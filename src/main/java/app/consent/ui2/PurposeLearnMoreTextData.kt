/*
 * List item carrying one body text string, tagged with view type 1.
 */
package app.consent.ui2

import app.consent10.ViewTypeItem

data class PurposeLearnMoreTextData(
    val text: String
) : ViewTypeItem(1)
