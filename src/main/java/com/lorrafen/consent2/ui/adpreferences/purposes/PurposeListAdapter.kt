/*
 * Backs the nested list of purposes inside an expanded purpose group, creating one
 * PurposeViewHolder per row. Each row's clicks go to the shared PurposesViewModel. The group
 * holder creates this adapter once and afterwards calls updatePurposes, so items can be replaced.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding
import consent.adprefs.PurposeItemData

class PurposeListAdapter(
    private var items: List<PurposeItemData>,
    private val viewModel: PurposesViewModel
) : RecyclerView.Adapter<PurposeViewHolder>() {

    init {
        // Each row's id comes from purposeId, so purpose ids are expected to be unique within one
        // list.
        setHasStableIds(true)
    }

    fun updatePurposes(purposes: List<PurposeItemData>) {
        this.items = purposes
        // Marks positions 0 until purposes.size as changed. For example, 4 purposes rebind rows
        // 0–3 in place.
        notifyItemRangeChanged(0, purposes.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        val context = parent.context
        val view = EbConsentPurposeItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PurposeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        holder.bind(items[position], viewModel)
    }

    override fun getItemCount(): Int = items.size

    /**
     * purposeId is converted to Long to serve as RecyclerView's stable id for the row at this
     * position.
     */
    override fun getItemId(position: Int): Long = items[position].purposeData.purposeId.toLong()
}
