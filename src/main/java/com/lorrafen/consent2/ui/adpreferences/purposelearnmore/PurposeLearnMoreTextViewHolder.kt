/*
 * Fills one body row of the purpose learn-more list by putting the item's text into the bound
 * layout's text view; the adapter uses it for view type 1.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.PurposeLearnMoreTextData
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreTextItemBinding

class PurposeLearnMoreTextViewHolder(
    private val binding: EbConsentPurposeLearnMoreTextItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: PurposeLearnMoreTextData) {
        binding.text.setText(item.text)
    }
}
