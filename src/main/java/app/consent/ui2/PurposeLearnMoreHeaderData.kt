/*
 * List item carrying one header string, tagged with view type 0.
 */
package app.consent.ui2

import app.consent10.ViewTypeItem

data class PurposeLearnMoreHeaderData(val text: String) : ViewTypeItem(0)
