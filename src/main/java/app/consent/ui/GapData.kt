/*
 * Spacer row of view type 6, sized by a dimension resource id.
 */
package app.consent.ui

import androidx.annotation.DimenRes
import app.consent10.ViewTypeItem

data class GapData(@DimenRes val height: Int) : ViewTypeItem(6)
