package consent.adprefs

import app.consent10.Expandable
import app.consent10.ViewTypeItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.google.android.gms.common.internal.Objects

data class FeatureItemData(
    override var isExpanded: Boolean,
    val featureData: PurposeData
) : ViewTypeItem(6), Expandable {

    /**
     * The row key is keyed by the feature's purposeId, so features with different purposes get
     * different keys.
     */
    private val hash = Objects.hashCode(viewType, featureData.purposeId)

    override val itemViewType: Int = hash
}
