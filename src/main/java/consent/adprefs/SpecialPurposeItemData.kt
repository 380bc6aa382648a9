package consent.adprefs

import app.consent10.Expandable
import app.consent10.ViewTypeItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.google.android.gms.common.internal.Objects

data class SpecialPurposeItemData(
    override var isExpanded: Boolean,
    val id: Int,
    val title: String,
    val description: String,
    val specialPurposeData: PurposeData
) : ViewTypeItem(5), Expandable {

    /**
     * The row key is keyed by id, so special purposes with equal ids share a key.
     */
    private val hash = Objects.hashCode(viewType, id)

    override val itemViewType: Int = hash
}
