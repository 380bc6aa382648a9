package app.consent.ui

import app.ads.partners.AdsBoolPartnerData
import app.consent10.ViewTypeItem
import java.util.Objects

data class OtherPartnerData(
    override var isExpanded: Boolean,
    override var isSelected: Boolean,
    val isSelectable: Boolean,
    val adsPartnerData: AdsBoolPartnerData
) : ViewTypeItem(5), SelectablePartnerData {

    /**
     * Each partner gets its own row key, hashed from view type 5 and the partner name. It is
     * computed once, so toggling flags never changes it.
     */
    private val hash = Objects.hash(viewType, adsPartnerData.name)

    override val itemViewType: Int = hash

}
