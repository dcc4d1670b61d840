/*
 * A search result row that shows a community through an embedded SearchCommunityView. create
 * inflates the row layout. setup gives the view its language, image-loading and user-name helpers
 * and hooks its click callback. bind passes each result to the view. Clicks go from the view's
 * callback to the private bridge and then to the holder's listener.
 */
package com.calvinor.android.features.search.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

/**
 * The private constructor means the only way to get a holder is create.
 */
class SearchCommunityViewHolder private constructor(
    view: View
) : RecyclerView.ViewHolder(view), Bindable<SearchItem.CommunityResult> {

    //region widget
    private val communityView: SearchCommunityView = view.findViewById(R.id.search_community_item_view)

    //endregion

    var listener: CommunityClickListener? = null

    override fun bind(item: SearchItem.CommunityResult) {
        communityView.bind(item)
    }

    fun setup(
        languageProvider: LanguageProvider,
        picasso: Picasso,
        userImageUrlBuilder: UserNameFormatter
    ) {
        communityView.initialize(languageProvider, picasso, userImageUrlBuilder)
        // The bridge reads listener when a click happens, so assigning listener before or after
        // setup makes no difference. A null listener drops the click.
        communityView.onClickListener = communityViewListener
    }

    /**
     * This is set up during construction, before setup can run and pass it to the view.
     */
    private val communityViewListener = object : SearchCommunityView.OnCommunityClickListener {
        override fun onClick(view: View, community: Community) {
            listener?.onCommunityClick(view, community)
        }
    }

    interface CommunityClickListener {
        fun onCommunityClick(view: View, community: Community)
    }

    companion object {
        /**
         * The view is inflated without attaching it, so RecyclerView can add it as a row itself.
         */
        fun create(parent: ViewGroup): SearchCommunityViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_community, parent, false)

            return SearchCommunityViewHolder(view)
        }
    }
}
