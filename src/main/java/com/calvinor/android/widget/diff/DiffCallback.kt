/*
 * Adapts two lists and a DiffUtil.ItemCallback into a DiffUtil.Callback: sizes come from the
 * lists, and each position pair's items go to the item callback unless one is null.
 */
package com.calvinor.android.widget.diff

import androidx.recyclerview.widget.DiffUtil

/**
 * A [DiffUtil.Callback] that delegates its results to a [DiffUtil.ItemCallback].
 *
 * @param oldList Previous list.
 * @param newList Next list.
 * @param itemCallback Item callback to delegate results to.
 */
class DiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val itemCallback: DiffUtil.ItemCallback<T>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Two nulls count as equal contents and a single null throws, though DiffUtil only
        // compares contents of pairs areItemsTheSame accepted, and that rejects one-null pairs.
        return if (oldItem != null && newItem != null) {
            itemCallback.areContentsTheSame(oldItem, newItem)
        } else if (oldItem == null && newItem == null) {
            true
        } else {
            throw AssertionError()
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A null item matches only another null.
        return if (oldItem != null && newItem != null) {
            itemCallback.areItemsTheSame(oldItem, newItem)
        } else oldItem == null && newItem == null
    }
}
