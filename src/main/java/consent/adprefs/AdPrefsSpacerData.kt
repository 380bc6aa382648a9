/*
 * A single shared spacer row item with view type 0.
 */
package consent.adprefs

import app.consent10.ViewTypeItem

internal object AdPrefsSpacerData : ViewTypeItem(0)
