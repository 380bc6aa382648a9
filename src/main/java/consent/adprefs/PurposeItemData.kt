/*
 * Row model for one purpose in a list. It carries mutable expanded and selection flags next to its
 * PurposeData and reports a per-purpose view type. It also defines value equality over the flags
 * and the data.
 */
package consent.adprefs

import app.consent10.Expandable
import app.consent10.ViewTypeItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.google.android.gms.common.internal.Objects

class PurposeItemData(
        override var isExpanded: Boolean = false,
        var isSelected: Boolean = false,
        var isLegIntSelected: Boolean = false,
        val purposeData: PurposeData
) : ViewTypeItem(3), Expandable {

    /**
     * Combines viewType 3 with purposeId, so each purpose gets its own row key. It is fixed
     * at construction and ignores the mutable flags.
     */
    val hash: Int = Objects.hashCode(viewType, purposeData.purposeId)

    /**
     * The per-purpose hash doubles as the view type, so rows of different purposes get different
     * view types unless their hashes collide.
     */
    override val itemViewType: Int = hash

    /**
     * Equality covers the three mutable flags and purposeData, so toggling any flag makes an
     * otherwise equal item unequal. The hash and itemViewType values stay the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeItemData) return false

        if (isExpanded != other.isExpanded) return false
        if (isSelected != other.isSelected) return false
        if (isLegIntSelected != other.isLegIntSelected) return false
        if (purposeData != other.purposeData) return false

        return true
    }

    /**
     * Folds each flag in as 0 or 1 with multiplier 31, then adds purposeData, matching the fields
     * equals compares. Unlike hash, this value changes whenever a flag changes.
     */
    override fun hashCode(): Int {
        var result = if (isExpanded) 1 else 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isLegIntSelected) 1 else 0)
        result = 31 * result + purposeData.hashCode()
        return result
    }

    override fun toString(): String =
            "PurposeItemData(isExpanded=$isExpanded, isSelected=$isSelected, isLegIntSelected=$isLegIntSelected, purposeData=$purposeData)"

}
