package consent.adprefs

import app.consent10.Expandable
import app.consent10.ViewTypeItem
import com.google.android.gms.common.internal.Objects

data class PurposeGroupItemData(
    override var isExpanded: Boolean,
    var isSelected: Boolean?,
    val id: Int,
    val title: String,
    val purposes: List<PurposeItemData>
) : ViewTypeItem(4), Expandable {

    /**
     * The row key is keyed by the group id, so two groups with the same id share a key.
     */
    private val hash = Objects.hashCode(viewType, id)

    override val itemViewType: Int = hash
}
