/*
 * Renders the ad-partner consent screen as a RecyclerView list made of a select-all header, IAB
 * and other-partner section headers, partner rows and spacer gaps. onCreateViewHolder maps each
 * integer view type to a holder class, and each holder inflates its own view binding through a
 * default constructor argument. onBindViewHolder casts the item at the position to the data class
 * that holder expects. Holders keep no selection state of their own: they draw the flags carried
 * by the data and send every click to PartnersViewModel. Partner rows extend ExpandableViewHolder,
 * passing their item and view model on through super.bind.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentGapItemBinding
import com.lorrafen.consent2.databinding.EbConsentIabPartnerHeaderBinding
import com.lorrafen.consent2.databinding.EbConsentIabPartnerItemBinding
import com.lorrafen.consent2.databinding.EbConsentOtherPartnerHeaderBinding
import com.lorrafen.consent2.databinding.EbConsentOtherPartnerItemBinding
import com.lorrafen.consent2.databinding.EbConsentSelectAllLayoutBinding
import com.lorrafen.consent2.ui.adpreferences.common.BaseListAdapter
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder
import app.consent.ui.GapData
import app.consent.ui.IabPartnerData
import app.consent.ui.IabPartnerHeaderData
import app.consent.ui.OtherPartnerData
import app.consent.ui.OtherPartnerHeaderData
import app.consent.ui.PartnerHeaderData
import app.util.formatPurposes
import app.consent.utils.setLinkClickListener

class PartnersListAdapter(private val viewModel: PartnersViewModel) : BaseListAdapter() {

    /**
     * View types 1 to 6 each select one holder class, and any other value throws
     * NotImplementedError, so the types produced for items must stay within this range.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> PartnersHeaderViewHolder(parent)
            2 -> IabPartnerHeaderViewHolder(parent)
            3 -> IabPartnerViewHolder(parent)
            4 -> OtherPartnerHeaderViewHolder(parent)
            5 -> OtherPartnerViewHolder(parent)
            6 -> GapViewHolder(parent)
            else -> throw NotImplementedError()
        }
    }

    /**
     * The cast relies on the item at this position having the data class that matches the holder
     * created for its view type; a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PartnersHeaderViewHolder -> holder.bind(items[position] as PartnerHeaderData, viewModel)
            is IabPartnerHeaderViewHolder -> holder.bind(items[position] as IabPartnerHeaderData, viewModel)
            is IabPartnerViewHolder -> holder.bind(items[position] as IabPartnerData, viewModel)
            is OtherPartnerHeaderViewHolder -> holder.bind(items[position] as OtherPartnerHeaderData, viewModel)
            is OtherPartnerViewHolder -> holder.bind(items[position] as OtherPartnerData, viewModel)
            is GapViewHolder -> holder.bind(items[position] as GapData)
        }
    }

    class PartnersHeaderViewHolder(
            parent: ViewGroup,
            private val binding: EbConsentSelectAllLayoutBinding =
                    EbConsentSelectAllLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The checkbox state is reset from header.isSelected on every bind, and a click is sent to
         * the view model instead of changing local state.
         */
        fun bind(header: PartnerHeaderData, viewModel: PartnersViewModel) {
            binding.title.setText(header.checkboxTitleId)
            binding.checkbox.apply {
                setState(header.isSelected)
                setOnClickListener { viewModel.toggleHeaderSelection(header) }
            }
        }
    }

    class IabPartnerHeaderViewHolder(
            parent: ViewGroup,
            private val binding: EbConsentIabPartnerHeaderBinding =
                    EbConsentIabPartnerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: IabPartnerHeaderData, viewModel: PartnersViewModel) {
            binding.title.run {
                // LinkMovementMethod is required for taps on link spans in the text to be
                // delivered at all.
                movementMethod = LinkMovementMethod.getInstance()
                // getText keeps the styled spans of the resource, where getString would remove
                // them and leave no anchors to click.
                text = SpannableStringBuilder(context.getText(header.titleId))
                setLinkClickListener { anchor ->
                    viewModel.actionClicked(anchor)
                }
            }

            binding.description.run {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.descriptionId))
                setLinkClickListener { anchor ->
                    viewModel.actionClicked(anchor)
                }
            }
        }
    }

    class IabPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentIabPartnerItemBinding =
            EbConsentIabPartnerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : ExpandableViewHolder<IabPartnerData, PartnersViewModel>(binding.root) {

        /**
         * Selection, expansion and checkbox visibility are all read from the item on each bind, so
         * a recycled holder shows the flags of whichever item it is bound to.
         */
        override fun bind(item: IabPartnerData, viewModel: PartnersViewModel) {
            val vendor = item.vendorData

            binding.title.text = vendor.name

            // Partners that cannot be selected have no checkbox at all; other-partner rows keep
            // theirs visible but disabled.
            if (item.isSelectable) {
                binding.checkbox.isVisible = true
                binding.checkbox.isChecked = item.isSelected

                binding.checkbox.setOnClickListener { viewModel.togglePartnerSelection(item) }
            } else {
                binding.checkbox.isVisible = false
            }

            // The purpose sections and the privacy link handler are filled in only for expanded
            // items.
            if (item.isExpanded) {
                setupExpandedContent(item, viewModel)
            }

            itemView.setOnClickListener { viewModel.toggleItemExpansion(item) }
            super.bind(item, viewModel)
        }

        /**
         * The base class gets the chevron and dropdown container through these two overrides.
         */
        override val chevron: View
            get() = binding.chevron

        override val dropdownView: View
            get() = binding.dropdownContent

        /**
         * Each section below either sets its text and shows its views or hides all of them.
         * Because holders are reused, both branches set visibility explicitly, so sections shown
         * for one vendor do not stay visible for a vendor whose list is empty.
         */
        private fun setupExpandedContent(partner: IabPartnerData, viewModel: PartnersViewModel) {
            val vendorData = partner.vendorData

            if (vendorData.purposes.isNotEmpty()) {
                binding.consentPurposesLabel.isVisible = true
                binding.consentPurposes.isVisible = true

                binding.consentPurposes.text = vendorData.purposes.formatPurposes()
            } else {
                binding.consentPurposesLabel.isVisible = false
                binding.consentPurposes.isVisible = false
            }

            // The legitimate-interest group has four views that are shown or hidden together:
            // label, purpose text, message and switch layout.
            if (vendorData.legitimateInterestPurposes.isNotEmpty()) {
                binding.legIntPurposesLabel.isVisible = true
                binding.legIntPurposes.isVisible = true
                binding.legIntPurposesMessage.isVisible = true
                binding.legIntSwitchLayout.isVisible = true

                binding.legIntPurposes.text = vendorData.legitimateInterestPurposes.formatPurposes()
                // The vendor name fills the placeholder in the localized legitimate-interest
                // message.
                binding.legIntPurposesMessage.text = itemView.context.getString(
                    R.string.eb_consent_ads_pref_iab_legitimate_interest_message,
                    vendorData.name
                )

                binding.legIntSwitch.apply {
                    // The switch is set from isLegIntSelected before its listener is attached, and
                    // a click is left to the view model to record.
                    isChecked = partner.isLegIntSelected
                    setOnClickListener { viewModel.toggleLegIntVendorSelection(partner) }
                }
            } else {
                binding.legIntPurposesLabel.isVisible = false
                binding.legIntPurposesMessage.isVisible = false
                binding.legIntPurposes.isVisible = false
                binding.legIntSwitchLayout.isVisible = false
            }

            if (vendorData.specialPurposes.isNotEmpty()) {
                binding.specialPurposesLabel.isVisible = true
                binding.specialPurposes.isVisible = true

                binding.specialPurposes.text = vendorData.specialPurposes.formatPurposes()
            } else {
                binding.specialPurposesLabel.isVisible = false
                binding.specialPurposes.isVisible = false
            }

            if (vendorData.features.isNotEmpty()) {
                binding.featuresLabel.isVisible = true
                binding.features.isVisible = true

                binding.features.text = vendorData.features.formatPurposes()
            } else {
                binding.featuresLabel.isVisible = false
                binding.features.isVisible = false
            }

            // The localized privacy policy title and the vendor's policyUrl are sent to the view
            // model, which handles opening the link.
            binding.privacyPolicyLink.setOnClickListener {
                val privacyPolicy = it.context.getString(R.string.eb_consent_privacy_policy)
                viewModel.openPrivacyPolicy(privacyPolicy, vendorData.policyUrl)
            }
        }
    }

    class OtherPartnerHeaderViewHolder(
            parent: ViewGroup,
            private val binding: EbConsentOtherPartnerHeaderBinding =
                    EbConsentOtherPartnerHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Unlike the IAB header, only the description carries clickable link spans; the title is
         * plain text.
         */
        fun bind(header: OtherPartnerHeaderData, viewModel: PartnersViewModel) {
            binding.title.run { setText(header.titleId) }

            binding.description.run {
                movementMethod = LinkMovementMethod.getInstance()
                text = SpannableStringBuilder(context.getText(header.descriptionId))
                setLinkClickListener { anchor ->
                    viewModel.actionClicked(anchor)
                }
            }
        }
    }

    class OtherPartnerViewHolder(
        parent: ViewGroup,
        private val binding: EbConsentOtherPartnerItemBinding =
            EbConsentOtherPartnerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : ExpandableViewHolder<OtherPartnerData, PartnersViewModel>(binding.root) {

        /**
         * These views are read once at construction, while the IAB holder reads them through
         * getters; both give the same binding views.
         */
        override val dropdownView: LinearLayout = binding.dropdownContent
        override val chevron: ImageView = binding.chevron

        override fun bind(item: OtherPartnerData, viewModel: PartnersViewModel) {
            val adsPartnerData = item.adsPartnerData

            // Both strings are looked up through the title's context from resource ids stored in
            // adsPartnerData.
            binding.title.text = binding.title.context.getString(adsPartnerData.titleResId)
            binding.description.text = binding.title.context.getString(adsPartnerData.descriptionResId)

            binding.checkbox.apply {
                // A partner that cannot be selected keeps a visible checkbox that is disabled, and
                // its checked state still follows isSelected.
                isEnabled = item.isSelectable
                isChecked = item.isSelected

                setOnClickListener { viewModel.togglePartnerSelection(item) }
            }

            // The privacy link handler is attached only while the row is expanded.
            if (item.isExpanded) {
                binding.privacyPolicyLink.setOnClickListener {
                    val privacyPolicy = it.context.getString(R.string.eb_consent_privacy_policy)
                    viewModel.openPrivacyPolicy(privacyPolicy, adsPartnerData.privacyPolicyUrl)
                }
            }

            itemView.setOnClickListener { viewModel.toggleItemExpansion(item) }
            super.bind(item, viewModel)
        }
    }

    class GapViewHolder(
            parent: ViewGroup,
            private val binding: EbConsentGapItemBinding =
                    EbConsentGapItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Gap rows are blank spacers whose height comes from a dimension resource id in GapData.
         */
        fun bind(data: GapData) {
            val context = binding.root.context
            binding.gap.run {
                val layoutParams = layoutParams.apply {
                    // getDimensionPixelSize converts the dimension to whole pixels for this
                    // screen; for example, a 16dp dimension at density 2.0 gives a height of 32.
                    height = context.resources.getDimensionPixelSize(data.height)
                }
                // Setting the params again makes the view request a new layout, which changing
                // height on the existing params object does not do.
                setLayoutParams(layoutParams)
            }
        }
    }
}
