/*
 * Binds one row of the nested purpose list, writing its name, description, isSelected and
 * isLegIntSelected state into views and sending each click to the PurposesViewModel. super.bind
 * runs first, before any field is set. A click on the row calls togglePurposeExpansion, not the
 * toggleTopLevelItemExpansion used by the rows of the outer list.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.View
import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding
import com.lorrafen.consent2.ui.adpreferences.common.ExpandableViewHolder
import consent.adprefs.PurposeItemData

class PurposeViewHolder(private val binding: EbConsentPurposeItemBinding) :
    ExpandableViewHolder<PurposeItemData, PurposesViewModel>(binding.root) {

    override val chevron: View
        get() = binding.chevron

    override val dropdownView: View
        get() = binding.dropdownContent

    override fun bind(item: PurposeItemData, viewModel: PurposesViewModel) {
        super.bind(item, viewModel)

        item.purposeData.apply {
            binding.title.setText(name)
            binding.description.setText(description)
        }
        binding.checkbox.apply {
            // Setting isChecked does not fire a click listener, so a rebind never calls back into
            // the view model. Only a tap sends the toggle.
            isChecked = item.isSelected
            setOnClickListener {
                viewModel.togglePurposeSelection(item)
            }
        }
        // legIntSwitch is separate from the checkbox. It reflects isLegIntSelected and sends
        // toggleLegIntPurposeSelection, while the checkbox sends togglePurposeSelection.
        binding.legIntSwitch.apply {
            isChecked = item.isLegIntSelected
            setOnClickListener {
                viewModel.toggleLegIntPurposeSelection(item)
            }
        }
        binding.descriptionLearnMore.setOnClickListener {
            viewModel.openPurposeLearnMore(item.purposeData)
        }
        itemView.setOnClickListener {
            viewModel.togglePurposeExpansion(item)
        }
    }
}
