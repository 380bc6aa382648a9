/*
 * Builds the rows of the purposes screen: a description, an "enable all" header, labels, purpose
 * groups, single purposes, special purposes, features and a footer. onCreateViewHolder inflates a
 * binding for each view type number, and onBindViewHolder uses the same number to cast both the
 * holder and the item at that position. If an item's class does not match its type, the bind fails
 * with ClassCastException. No holder changes its item; each only writes the item's state into
 * views and sends clicks to the shared PurposesViewModel, and an expanded group row hosts a nested
 * PurposeListAdapter.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lorrafen.consent2.R
import com.lorrafen.consent2.databinding.EbConsentAdPrefsFooterBinding
import com.lorrafen.consent2.databinding.EbConsentAdPrefsLabelBinding
import com.lorrafen.consent2.databinding.EbConsentAdPrefsPurposesDescriptionBinding
import com.lorrafen.consent2.databinding.EbConsentFeatureItemBinding
import com.lorrafen.consent2.databinding.EbConsentPurposeGroupItemBinding
import com.lorrafen.consent2.databinding.EbConsentSelectAllLayoutBinding
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration
import com.lorrafen.consent2.ui.adpreferences.common.BaseListAdapter
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder
import consent.adprefs.FeatureItemData as AdPrefsFeatureItemData
import consent.adprefs.AdPrefsHeaderData
import consent.adprefs.AdPrefsLabelData
import consent.adprefs.PurposeGroupItemData as AdPrefsPurposeGroupItemData
import consent.adprefs.SpecialPurposeItemData as AdPrefsSpecialPurposeItemData
import consent.adprefs.PurposeItemData

/**
 * The same viewModel is passed to every holder bound here and to the nested PurposeListAdapter of
 * an expanded group, so every click in the list reaches one instance.
 */
class PurposeGroupListAdapter(private val viewModel: PurposesViewModel) :
    BaseListAdapter() {

    /**
     * Types 3, 4 and 5 all inflate the purpose group item layout but get different holders, and
     * each holder shows or hides the checkbox, description and nested list in its own way. Any
     * number outside 0–7 throws NotImplementedError, so an unknown type fails when its holder is
     * created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                val binding = EbConsentAdPrefsPurposesDescriptionBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                DescriptionViewHolder(binding)
            }
            1 -> {
                val binding = EbConsentSelectAllLayoutBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeGroupHeaderViewHolder(binding)
            }
            2 -> {
                val binding = EbConsentAdPrefsLabelBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                LabelViewHolder(binding)
            }
            3 -> {
                val binding = EbConsentPurposeGroupItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                SinglePurposeViewHolder(binding)
            }
            5 -> {
                val binding = EbConsentPurposeGroupItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                SpecialPurposeViewHolder(binding)
            }
            4 -> {
                val binding = EbConsentPurposeGroupItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeGroupViewHolder(binding)
            }
            6 -> {
                val binding = EbConsentFeatureItemBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                FeatureViewHolder(binding)
            }
            7 -> {
                val binding = EbConsentAdPrefsFooterBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false)
                PurposeGroupFooterViewHolder(binding)
            }
            else -> {
                throw NotImplementedError()
            }
        }

    /**
     * There is no branch for type 0 because DescriptionViewHolder has nothing to bind. A type that
     * has no branch here could never have been created, since onCreateViewHolder throws for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // These casts are unchecked. The item at this position must be the class that belongs
            // to its view type.
            1 -> {
                (holder as PurposeGroupHeaderViewHolder).bind(
                    items[position] as AdPrefsHeaderData,
                    viewModel
                )
            }
            2 -> {
                (holder as LabelViewHolder).bind(items[position] as AdPrefsLabelData)
            }
            3 -> {
                (holder as SinglePurposeViewHolder).bind(
                    items[position] as PurposeItemData,
                    viewModel
                )
            }
            4 -> {
                (holder as PurposeGroupViewHolder).bind(
                    items[position] as AdPrefsPurposeGroupItemData,
                    viewModel
                )
            }
            5 -> {
                (holder as SpecialPurposeViewHolder).bind(
                    items[position] as AdPrefsSpecialPurposeItemData,
                    viewModel
                )
            }
            6 -> {
                (holder as FeatureViewHolder).bind(
                    items[position] as AdPrefsFeatureItemData,
                    viewModel
                )
            }
            7 -> {
                (holder as PurposeGroupFooterViewHolder).bind(viewModel)
            }
        }
    }

    /**
     * Holds the select-all row. Its checkbox shows headerData.isSelected and sends
     * toggleHeaderSelectionState; the title is always the same string resource.
     */
    class PurposeGroupHeaderViewHolder(
        private val binding: EbConsentSelectAllLayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(headerData: AdPrefsHeaderData, viewModel: PurposesViewModel) {
            binding.title.setText(R.string.eb_consent_ads_pref_enable_all)
            binding.checkbox.state = headerData.isSelected
            // The listener is set again on every bind, so the lambda captures the header item of
            // this bind and not one from an earlier use of the recycled row.
            binding.checkbox.setOnClickListener {
                viewModel.toggleHeaderSelectionState(headerData)
            }
        }
    }

    class LabelViewHolder(
        private val binding: EbConsentAdPrefsLabelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * labelResId is passed to setText as a string resource id, not as literal text.
         */
        fun bind(item: AdPrefsLabelData) {
            binding.listLabel.setText(item.labelResId)
        }
    }

    /**
     * Its content comes only from the inflated layout, and onBindViewHolder never binds it.
     */
    class DescriptionViewHolder(
        binding: EbConsentAdPrefsPurposesDescriptionBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds a group of purposes. Its checkbox sends toggleGroupSelection, and a click on the row
     * sends toggleTopLevelItemExpansion. When the item is expanded, its description is swapped for
     * a nested list of the group's purposes.
     */
    class PurposeGroupViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<AdPrefsPurposeGroupItemData, PurposesViewModel>(binding.root) {

        override val chevron: View
            get() = binding.chevron

        override val dropdownView: View
            get() = binding.dropdownContent

        override fun bind(
            item: AdPrefsPurposeGroupItemData,
            viewModel: PurposesViewModel
        ) {
            binding.title.setText(item.title)
            binding.checkbox.apply {
                // The checkbox is made visible on purpose, because SpecialPurposeViewHolder hides
                // the checkbox of this same layout.
                isVisible = true
                state = item.isSelected
                setOnClickListener {
                    viewModel.toggleGroupSelection(item)
                }
            }

            // The nested list is built or refreshed only for groups whose item reports isExpanded.
            if (item.isExpanded) {
                setExpanded(item, viewModel)
            }

            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }

        // Replaces the description with the nested list of the group's purposes.
        private fun setExpanded(
            group: AdPrefsPurposeGroupItemData,
            model: PurposesViewModel
        ) {
            binding.description.isGone = true
            binding.descriptionLearnMore.isGone = true
            binding.purposesList.run {
                isVisible = true

                // The layout manager, adapter, divider and animator setting are set up once per
                // holder. Later binds only swap the list, so the divider decoration is never added
                // twice to the same RecyclerView.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = PurposeListAdapter(group.purposes, model)

                    addItemDecoration(
                        AdPrefsListDividerDecoration(context, showLastDivider = false)
                    )
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                } else {
                    (adapter as PurposeListAdapter).updatePurposes(group.purposes)
                }
            }
        }

    }

    /**
     * Shows a purpose that is not inside a group, using the group layout with the nested list
     * hidden. Its checkbox toggles the purpose itself, while a click on the row goes through the
     * top-level expansion toggle.
     */
    class SinglePurposeViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<PurposeItemData, PurposesViewModel>(binding.root) {

        override val chevron: View
            get() = binding.chevron

        override val dropdownView: View
            get() = binding.dropdownContent

        override fun bind(item: PurposeItemData, viewModel: PurposesViewModel) {
            binding.title.setText(item.purposeData.name)
            binding.description.setText(item.purposeData.description)
            binding.descriptionLearnMore.setOnClickListener {
                viewModel.openPurposeLearnMore(item.purposeData)
            }
            // The nested list exists in this shared layout but is never used for a single purpose.
            binding.purposesList.isGone = true
            binding.checkbox.apply {
                isVisible = true
                state = item.isSelected
                setOnClickListener {
                    viewModel.togglePurposeSelection(item)
                }
            }
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }
    }

    /**
     * Shows a special purpose. Its checkbox is hidden, so the row offers only expansion and a
     * learn-more link, with no selection.
     */
    class SpecialPurposeViewHolder(
        private val binding: EbConsentPurposeGroupItemBinding
    ) : ExpandableViewHolder<AdPrefsSpecialPurposeItemData, PurposesViewModel>(binding.root) {

        override val chevron: View
            get() = binding.chevron

        override val dropdownView: View
            get() = binding.dropdownContent

        override fun bind(
            item: AdPrefsSpecialPurposeItemData,
            viewModel: PurposesViewModel
        ) {
            binding.title.setText(item.title)
            binding.description.setText(item.description)
            binding.descriptionLearnMore.setOnClickListener {
                // The learn-more link passes specialPurposeData, the same openPurposeLearnMore
                // that the purpose and feature rows call with their own data.
                viewModel.openPurposeLearnMore(item.specialPurposeData)
            }
            binding.checkbox.isGone = true
            binding.purposesList.isGone = true
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }
    }

    /**
     * Shows a feature with its own feature layout. It binds no checkbox, only the title,
     * description, learn-more link and expansion on click.
     */
    class FeatureViewHolder(
        private val binding: EbConsentFeatureItemBinding
    ) : ExpandableViewHolder<AdPrefsFeatureItemData, PurposesViewModel>(binding.root) {

        override val chevron: View
            get() = binding.chevron

        override val dropdownView: View
            get() = binding.dropdownContent

        override fun bind(item: AdPrefsFeatureItemData, viewModel: PurposesViewModel) {
            super.bind(item, viewModel)

            // apply makes name and description resolve against featureData, while binding still
            // refers to this holder's field.
            item.featureData.apply {
                binding.title.setText(name)
                binding.description.setText(description)
            }
            binding.descriptionLearnMore.setOnClickListener {
                viewModel.openPurposeLearnMore(item.featureData)
            }
            itemView.setOnClickListener {
                viewModel.toggleTopLevelItemExpansion(item)
            }
            super.bind(item, viewModel)
        }
    }

    /**
     * Holds the footer row. Its bind needs no item, only the view model that receives clicks on
     * the partners link.
     */
    class PurposeGroupFooterViewHolder(
        private val binding: EbConsentAdPrefsFooterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(viewModel: PurposesViewModel) {
            binding.partnersLink.setOnClickListener {
                viewModel.onPartnersClicked()
            }
        }
    }
}
