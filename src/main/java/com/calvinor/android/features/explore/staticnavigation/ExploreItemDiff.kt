/*
 * Holds one shared DiffUtil callback for ExploreNode lists: nodes with equal ids are the same row,
 * equals decides whether the content changed, and the new node is passed on as the change payload.
 */
package com.calvinor.android.features.explore.staticnavigation

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.explore.navigation.ExploreNode

object ExploreItemDiff {

    fun getDiffCallback(): DiffUtil.ItemCallback<ExploreNode> = diffCallback

    private val diffCallback = object : DiffUtil.ItemCallback<ExploreNode>() {

        override fun areContentsTheSame(oldItem: ExploreNode, newItem: ExploreNode) = oldItem == newItem
        override fun areItemsTheSame(oldItem: ExploreNode, newItem: ExploreNode) = oldItem.id == newItem.id
        override fun getChangePayload(oldItem: ExploreNode, newItem: ExploreNode) = newItem
    }
}
