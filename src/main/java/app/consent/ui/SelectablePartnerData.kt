/*
 * Expandable partner row whose selection flag can be changed in place.
 */
package app.consent.ui

import app.consent10.Expandable

interface SelectablePartnerData : Expandable {
    var isSelected: Boolean
}
