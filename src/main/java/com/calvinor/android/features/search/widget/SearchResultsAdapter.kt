/*
 * Shows paged search results in a RecyclerView by creating and binding an article, post or
 * community holder for each item. onCreateViewHolder gives each new holder the shared date and
 * language providers, Picasso and name formatter, and connects its click to one of three relays
 * owned by the adapter. Each relay forwards to the single public listener and reads it on every
 * click, so the listener can be set or replaced after holders exist. Stable ids are derived from
 * item ids, so RecyclerView keeps a row's identity across page updates.
 */
package com.calvinor.android.features.search.widget

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

/**
 * Maps each SearchItem subtype to its own view holder. The view type codes 0, 1 and 2 must stay
 * the same across getItemViewType, onBindViewHolder and onCreateViewHolder.
 */
class SearchResultsAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val userImageUrlBuilder: UserNameFormatter,
    diffCallback: DiffUtil.ItemCallback<SearchItem>
) : PagedListAdapter<SearchItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Receives every result click from all three holder types; while null, clicks are silently
     * dropped.
     */
    var listener: SearchResultClickListener? = null

    private val articleClickListener = object : SearchArticleViewHolder.ArticleClickListener {
        override fun onArticleClick(view: View, article: ContentItem) {
            listener?.onArticleClick(view, article)
        }
    }

    private val postClickListener = object : SearchPostViewHolder.PostClickListener {
        override fun onPostClick(view: View, post: Post) {
            listener?.onPostClick(view, post)
        }
    }

    private val communityClickListener = object : SearchCommunityViewHolder.CommunityClickListener {
        override fun onCommunityClick(view: View, community: Community) {
            listener?.onCommunityClick(view, community)
        }
    }

    init {
        // Stable ids let RecyclerView match rows to items across list changes, which makes
        // getItemId below the row identity used for animations and reuse.
        setHasStableIds(true)
    }

    /**
     * The id's hashCode becomes the stable id, so two distinct ids with equal hashes share an id.
     * requireNotNull throws for a position whose item is null, as PagedListAdapter reports for a
     * placeholder that has not loaded yet.
     */
    override fun getItemId(position: Int): Long = requireNotNull(getItem(position)).id.hashCode().toLong()

    // View types: 0 = article, 1 = post, 2 = community
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SearchItem.ArticleResult -> 0
        is SearchItem.PostResult -> 1
        is SearchItem.CommunityResult -> 2
        else -> throw IllegalArgumentException("Unhandled view type")
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType also calls getItem and throws IllegalArgumentException for a null item,
        // so a placeholder position fails here before the requireNotNull below.
        val viewType = getItemViewType(position)
        val item = requireNotNull(getItem(position))

        when (viewType) {
            0 -> {
                // Each check throws IllegalStateException if the holder or item disagrees with the
                // view type, and it smart-casts both values so bind receives the concrete types.
                check(viewHolder is SearchArticleViewHolder)
                check(item is SearchItem.ArticleResult)
                viewHolder.bind(item)
            }
            1 -> {
                check(viewHolder is SearchPostViewHolder)
                check(item is SearchItem.PostResult)
                viewHolder.bind(item)
            }
            2 -> {
                check(viewHolder is SearchCommunityViewHolder)
                check(item is SearchItem.CommunityResult)
                viewHolder.bind(item)
            }
            else -> {
                timber.log.Timber.d("viewType=$viewType is unmanaged")
            }
        }
    }

    /**
     * Dependencies and click relays are set once, when the holder is created; later binds only
     * change data, so a recycled holder keeps this setup for every row it shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                SearchArticleViewHolder.create(parent).apply {
                    setup(
                        dateTimeFormatProvider,
                        languageProvider,
                        picasso,
                        userImageUrlBuilder
                    )
                    listener = articleClickListener
                }
            }
            1 -> {
                SearchPostViewHolder.create(parent).apply {
                    // This must run before the first bind because the post view keeps its
                    // providers in lateinit fields that bind reads.
                    initialize(dateTimeFormatProvider, languageProvider, picasso)
                    listener = postClickListener
                }
            }
            2 -> {
                SearchCommunityViewHolder.create(parent).apply {
                    setup(languageProvider, picasso, userImageUrlBuilder)
                    listener = communityClickListener
                }
            }
            else -> {
                throw IllegalArgumentException("viewType=$viewType is unmanaged")
            }
        }

    /**
     * The owner's single callback surface; each method gets the clicked view and the domain object
     * taken from the result, not the SearchItem wrapper.
     */
    interface SearchResultClickListener {
        fun onArticleClick(view: View, article: ContentItem)
        fun onPostClick(view: View, post: Post)
        fun onCommunityClick(view: View, community: Community)
    }
}
