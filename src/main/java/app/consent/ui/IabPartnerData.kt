package app.consent.ui

import app.consent.model.VendorData as Vendor
import app.consent10.ViewTypeItem
import java.util.Objects

data class IabPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    var isLegIntSelected: Boolean,
    val vendorData: Vendor
) : ViewTypeItem(3), SelectablePartnerData {
    /**
     * Each vendor gets its own row key, hashed from view type 3 and the vendor id. It is
     * computed once, so toggling flags never changes it.
     */
    private val hash = Objects.hash(viewType, vendorData.id)
    override val itemViewType: Int = hash
}
