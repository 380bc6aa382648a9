/*
 * Adapter whose items live in an AsyncListDiffer. setItems submits a copy of the list. Once the
 * diff is committed, it records each item's hash by view type in the shared AdPrefsDiffCallback.
 * The next submitted list compares contents against those recorded hashes.
 */
package com.lorrafen.consent2.ui.adpreferences.common

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.consent10.ViewTypeItem

abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val diffCallback = AdPrefsDiffCallback()

    private val differ: AsyncListDiffer<ViewTypeItem> by lazy {
        AsyncListDiffer(this, diffCallback)
    }

    fun setItems(value: List<ViewTypeItem>) {
        // The copy keeps later changes to the caller's list from affecting the differ.
        val list = value.toList()

        differ.submitList(list) {
            // Runs only after the new list is committed. If two items share a view type, associate
            // keeps the last item's hash.
            val itemsHashCodes = value.associate { item ->
                item.itemViewType to item.hashCode()
            }
            diffCallback.itemsHashCodes = itemsHashCodes
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    val items: List<ViewTypeItem>
        get() {
            return differ.currentList
        }
}
