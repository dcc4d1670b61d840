/*
 * Presents a list of Community items in a RecyclerView, creating one CommunityViewHolder per
 * visible row through CommunityViewHolder.FACTORY and binding it by position. Every holder
 * receives the same internal listener, which passes follow, unfollow and click events to whatever
 * itemListener holds at the moment of the event.
 */
package com.calvinor.android.features.community.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

class CommunityAdapter(private val languageProvider: LanguageProvider, private val picasso: Picasso, private val mode: PostDisplayMode)
    : RecyclerView.Adapter<CommunityViewHolder>() {

    var itemListener: CommunityView.Listener? = null
    var items: List<Community> = emptyList()

    /**
     * Holders keep this object rather than itemListener, so itemListener can be set or swapped
     * after rows exist; while it is null, events are dropped.
     */
    private val communityListener: CommunityView.Listener = object : CommunityView.Listener {

        override fun onFollow(community: Community, followButton: FollowButton) {
            itemListener?.onFollow(community, followButton)
        }

        override fun onUnfollow(community: Community, followButton: FollowButton) {
            itemListener?.onUnfollow(community, followButton)
        }

        override fun onCommunityClick(community: Community) {
            itemListener?.onCommunityClick(community)
        }
    }

    fun getItem(position: Int) = items[position]

    override fun onBindViewHolder(holder: CommunityViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Payloads are ignored and the row is fully rebound.
     */
    override fun onBindViewHolder(holder : CommunityViewHolder, position: Int, payloads: MutableList<Any?>) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CommunityViewHolder.FACTORY.create(parent, languageProvider, communityListener, picasso, mode)

    override fun getItemCount() = items.size
}
