/*
 * Shows a flat list of ExploreNode values and picks one of three row holders from each node's
 * subtype and level. The click listener lives in the adapter and is copied onto each holder every
 * time it binds. Item diffing comes from ExploreItemDiff. Partial binds with payloads fall back to
 * a full rebind.
 */
package com.calvinor.android.features.explore.staticnavigation

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calvinor.android.features.explore.navigation.ExploreNode
import com.calvinor.android.util.LanguageProvider

class ExploreItemAdapter(private val languageProvider: LanguageProvider) : ListAdapter<ExploreNode, NavigationItemViewHolder>(ExploreItemDiff.getDiffCallback())
{
    private var onItemClickListener: ((ExploreNode) -> Unit)? = null

    fun setOnItemClickListener(listener: ((ExploreNode) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int) {
        // The listener is reassigned on every bind so a recycled holder never keeps an older
        // listener; a listener set later only reaches rows bound after that.
        holder.listener = onItemClickListener
        holder.bind(getItem(position))
    }

    /**
     * Payloads are ignored, so a change payload from the diff callback still causes a full bind of
     * the row.
     */
    override fun onBindViewHolder(holder: NavigationItemViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    /**
     * Any view type other than the three constants throws, so getItemViewType must only return
     * those values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationItemViewHolder = when(viewType) {
        VIEW_TYPE_HEADER -> NavigationItemViewHolder.ParentSectionViewHolder.create(parent, languageProvider)
        VIEW_TYPE_MODULE -> NavigationItemViewHolder.ParentItemViewHolder.create(parent, languageProvider)
        VIEW_TYPE_ITEM -> NavigationItemViewHolder.ChildItemViewHolder.create(parent, languageProvider)
        else -> throw IllegalArgumentException("Unsupported view type ($viewType)")
    }

    /**
     * Level 1 picks a top-level layout, a section header for SectionNode and a module row for
     * every other subtype; any other level gives a child item. For example, a SectionNode at level
     * 2 maps to VIEW_TYPE_ITEM and is built by ChildItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is ExploreNode.ContentNode -> if (item.level == 1) VIEW_TYPE_MODULE else VIEW_TYPE_ITEM
            is ExploreNode.CommunityNode -> if (item.level == 1) VIEW_TYPE_MODULE else VIEW_TYPE_ITEM
            is ExploreNode.DirectoryNode -> if (item.level == 1) VIEW_TYPE_MODULE else VIEW_TYPE_ITEM
            is ExploreNode.LinkNode -> if (item.level == 1) VIEW_TYPE_MODULE else VIEW_TYPE_ITEM
            is ExploreNode.SectionNode -> if (item.level == 1) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
        }
    }

    /**
     * These values only need to be distinct and to match the branches in onCreateViewHolder.
     */
    private val VIEW_TYPE_HEADER = 1
    private val VIEW_TYPE_MODULE = 2
    private val VIEW_TYPE_ITEM = 3
}
