package consent.adprefs

import app.consent10.Expandable
import app.consent10.ViewTypeItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.google.android.gms.common.internal.Objects

internal data class FeatureItemData(
    override var isExpanded: Boolean,
    val featureData: PurposeData
) : ViewTypeItem(6), Expandable {

    /**
     * Item view type is keyed by the feature's purposeId, so features with different purposes get
     * different types.
     */
    private val hash = Objects.hashCode(viewType, featureData.purposeId)

    override fun getItemViewType() = hash
}
