/*
 * A single shared footer row item with view type 7.
 */
package consent.adprefs

import app.consent10.ViewTypeItem

internal object AdPrefsFooterData : ViewTypeItem(7)
