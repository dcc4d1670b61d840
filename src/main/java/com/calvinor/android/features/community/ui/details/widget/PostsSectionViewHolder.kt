/*
 * Shows a PostsSection's filter state on the row's filter button and reports taps on that button
 * to a ClickListener. The adapter sets listener and calls bind each time the row is bound.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

class PostsSectionViewHolder(view: View) : BaseViewHolder(view), Bindable<PostsSection> {
    var listener: ClickListener? = null
    private val filterButton:FilterButton = itemView.findViewById(R.id.post_section_filter_bt)

    init {
        // Registered only once, in init. The lambda reads listener at tap time, so reassigning it
        // on bind works, and taps are ignored while it is null.
        filterButton.setOnClickListener { listener?.onClick(filterButton) }
    }

    override fun bind(postsSection: PostsSection) {
        // A null filterState is passed to the button as is.
        filterButton.filterButtonState = postsSection.filterState
    }

    companion object PostsSectionViewHolderCreator {
        fun create(parent:ViewGroup): PostsSectionViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section_community_details_all_posts, parent, false)
            return PostsSectionViewHolder(view)
        }
    }
}
