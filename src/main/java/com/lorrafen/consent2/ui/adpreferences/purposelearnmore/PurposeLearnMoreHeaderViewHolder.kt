/*
 * Fills one header row of the purpose learn-more list by putting the item's text into the bound
 * layout's text view; the adapter uses it for view type 0.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.PurposeLearnMoreHeaderData
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreHeaderItemBinding

class PurposeLearnMoreHeaderViewHolder(
    private val binding: EbConsentPurposeLearnMoreHeaderItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: PurposeLearnMoreHeaderData) {
        binding.text.setText(item.text)
    }
}
