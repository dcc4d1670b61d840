/*
 * Wraps a PinnedPostView as a RecyclerView holder and relays its user actions to a
 * DetailsItemListener. The holder is built only through create, gets its rendering dependencies
 * through setDependencies and shows a PinnedPosts.Single through bind. The action bridge is
 * installed once in init and reads the listener field only when an action fires.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.widget.PinnedPostView
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class PinnedPostHolder private constructor(view: View) : BaseViewHolder(view),
    Bindable<PinnedPosts.Single> {
    /**
     * The inflated layout root must be a PinnedPostView, or this cast throws when the holder is
     * built.
     */
    private val pinnedPostView: PinnedPostView = (view as PinnedPostView)

    /**
     * May be null or replaced at any time; actions that arrive while it is null are dropped.
     */
    var listener: DetailsItemListener? = null

    init {
        // Each view action maps to one listener method. For example, a vote goes to
        // onItemOptionSelected with its direction, and a tag counter click goes to onItemDelete.
        pinnedPostView.setOnClickListener(object : PinnedPostView.PostActionListener {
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

            override fun onLikeToggled(view: View, post: Post, likeNewState: Boolean) {
                listener?.onItemToggled(view, post, likeNewState)
            }

            override fun onLinkClicked(userId: String) {
                listener?.onLinkClick(userId)
            }

            override fun onMetadataClicked(view: View, post: Post) {
                listener?.onItemMenuClick(view, post)
            }
        })
    }

    override fun bind(pinnedPost: PinnedPosts.Single) {
        // Passes the item's four fields unchanged; PinnedPostView does all of the rendering.
        pinnedPostView.bindPost(
            pinnedPost.community,
            pinnedPost.communityId,
            pinnedPost.pinnedPost,
            pinnedPost.shouldFormatMentions
        )
    }

    fun setDependencies(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        timeProvider: Clock
    ) {
        pinnedPostView.setDependencies(
            languageProvider,
            markdown,
            dateTimeFormatProvider,
            picasso,
            timeProvider
        )
    }

    companion object {
        fun create(parent: ViewGroup): PinnedPostHolder {
            // Inflated with attachToRoot false, so RecyclerView can add the view itself while
            // parent still supplies the layout params.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pinned_post, parent, false)
            return PinnedPostHolder(view)
        }
    }
}
