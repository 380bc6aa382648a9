/*
 * Shows the learn-more rows of a purpose in a RecyclerView, choosing the row layout from each
 * item's viewType. View type 0 becomes a header holder and 1 a text holder; binding then casts the
 * item to the class its holder expects.
 */
package com.lorrafen.consent2.ui.adpreferences.purposelearnmore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.ui2.PurposeLearnMoreHeaderData
import app.consent.ui2.PurposeLearnMoreTextData
import app.consent10.ViewTypeItem
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreHeaderItemBinding
import com.lorrafen.consent2.databinding.EbConsentPurposeLearnMoreTextItemBinding

class PurposeLearnMoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ViewTypeItem> = emptyList()
        set(value) {
            field = value
            // Every replacement redraws the whole list; no diffing is done.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        // An item whose viewType does not match its class fails here with ClassCastException, and
        // an unknown holder type throws.
        when (holder) {
            is PurposeLearnMoreHeaderViewHolder -> holder.bind(item as PurposeLearnMoreHeaderData)
            is PurposeLearnMoreTextViewHolder -> holder.bind(item as PurposeLearnMoreTextData)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0 or 1 throws NoWhenBranchMatchedException.
        return when (viewType) {
            0 -> PurposeLearnMoreHeaderViewHolder(
                EbConsentPurposeLearnMoreHeaderItemBinding.inflate(inflater, parent, false)
            )
            1 -> PurposeLearnMoreTextViewHolder(
                EbConsentPurposeLearnMoreTextItemBinding.inflate(inflater, parent, false)
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
