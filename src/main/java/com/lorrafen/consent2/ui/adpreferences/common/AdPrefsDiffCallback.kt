/*
 * DiffUtil callback that treats two items with the same itemViewType as the same item. Contents
 * count as equal only when the new item's hash matches the hash recorded for that view type in
 * itemsHashCodes.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import androidx.recyclerview.widget.DiffUtil
import app.consent10.ViewTypeItem

class AdPrefsDiffCallback : DiffUtil.ItemCallback<ViewTypeItem>() {

    /**
     * Set by BaseListAdapter after each committed list. While it is empty, every content check
     * fails and every item rebinds.
     */
    var itemsHashCodes: Map<Int, Int> = emptyMap()

    override fun areItemsTheSame(oldItem: ViewTypeItem, newItem: ViewTypeItem): Boolean {
        return oldItem.itemViewType == newItem.itemViewType
    }

    override fun areContentsTheSame(oldItem: ViewTypeItem, newItem: ViewTypeItem): Boolean {
        val oldItemHashCode = itemsHashCodes[oldItem.itemViewType]
        val newItemHashCode = newItem.hashCode()

        return oldItemHashCode != null && oldItemHashCode == newItemHashCode
    }
}
