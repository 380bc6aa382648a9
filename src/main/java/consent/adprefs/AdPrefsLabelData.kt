package consent.adprefs

import androidx.annotation.StringRes
import app.consent10.ViewTypeItem
import com.google.android.gms.common.internal.Objects

data class AdPrefsLabelData(
    @StringRes val labelResId: Int
) : ViewTypeItem(2) {

    /**
     * Mixes in the label so each label resource gets its own row key.
     */
    private val hash = Objects.hashCode(viewType, labelResId)

    override val itemViewType: Int = hash
}
