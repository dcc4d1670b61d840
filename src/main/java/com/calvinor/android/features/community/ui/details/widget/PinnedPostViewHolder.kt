/*
 * Shows one pinned post in a list row by binding a PinnedPosts.Single into an inflated
 * PinnedPostView. The view's language provider, markdown renderer, date format provider, image
 * loader and clock arrive through setup rather than the constructor. Every post action the view
 * reports is relayed through clickListener to the holder's DetailsItemListener, which is looked up
 * at the moment of each action.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.widget.PinnedPostView
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class PinnedPostViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), Bindable<PinnedPosts.Single> {

    companion object Factory {
        fun create(parent: ViewGroup): PinnedPostViewHolder {
            return PinnedPostViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_pinned_post_single, parent, false)
            )
        }
    }

    /**
     * The layout's root must be a PinnedPostView or this cast throws ClassCastException when the
     * holder is created.
     */
    private val pinnedPostView = itemView as PinnedPostView
    /**
     * Read on each callback, so it can be replaced or cleared after the holder is created; while
     * null, actions are dropped.
     */
    var listener: DetailsItemListener? = null

    /**
     * Relays each PinnedPostView action to a DetailsItemListener callback, passing the view, post,
     * vote direction, checked flag or user id through unchanged.
     */
    private val clickListener = object : PinnedPostView.PostActionListener {

        override fun onPostClicked(view: View, post: Post) {
            listener?.onItemClick(view, post)
        }

        override fun onTagCounterClick(post: Post) {
            listener?.onItemDelete(post)
        }

        override fun onAuthorClicked(view: View, post: Post) {
            listener?.onItemLongClick(view, post)
        }

        override fun onVoteClicked(view: View, post: Post, value: VoteDirection) {
            listener?.onItemOptionSelected(view, post, value)
        }

        override fun onLikeToggled(view: View, post: Post, checked: Boolean) {
            listener?.onItemToggled(view, post, checked)

        }

        override fun onLinkClicked(userId: String) {
            listener?.onLinkClick(userId)
        }

        override fun onMetadataClicked(view: View, post: Post) {
            listener?.onItemMenuClick(view, post)
        }
    }

    init {
        pinnedPostView.setOnClickListener(clickListener)
    }

    override fun bind(item: PinnedPosts.Single) {
        // Passes the item's community, community id, pinned post and mention-formatting flag
        // straight to the view, which does the rendering.
        pinnedPostView.bindPost(item.community, item.communityId, item.pinnedPost, item.shouldFormatMentions)
    }

    fun setup(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        timeProvider: Clock
    ) {
        pinnedPostView.setDependencies(languageProvider, markdown, dateTimeFormatProvider, picasso, timeProvider)
    }
}
