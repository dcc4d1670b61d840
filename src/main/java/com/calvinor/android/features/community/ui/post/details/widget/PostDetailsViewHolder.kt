/*
 * Wraps an inflated post details view in a recycler view holder, configures it once with its
 * providers and click routing, and on each bind only assigns the new PostDetails. Clicks flow from
 * the view into a private forwarding listener and then to the public listener, which the adapter
 * sets to its own internal listener; that listener forwards once more to the adapter's listener.
 * The view keeps the private forwarder from construction on, so swapping the public listener takes
 * effect without touching the view.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class PostDetailsViewHolder(
    view: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    languageProvider: LanguageProvider,
    markdown: MarkdownRenderer,
    picasso: Picasso,
    timeProvider: Clock
) : BaseViewHolder(view), Bindable<PostDetails> {

    /**
     * Null until the owner sets it, and clicks that arrive while it is null are dropped.
     */
    var listener: PostDetailsWidgetListener? = null

    /**
     * The root of the inflated view must be a PostDetailsView, or construction fails with a
     * ClassCastException.
     */
    private val postDetailsView = view as PostDetailsView

    private val internalListener = object : PostDetailsWidgetListener {
        override fun onItemClicked(post: Post, view: View) {
            listener?.onItemClicked(post, view)
        }

        override fun onUrlClicked(userId: String, view: View) {
            listener?.onUrlClicked(userId, view)
        }

        override fun onAttachmentClicked(post: Post, link: Link, view: View) {
            listener?.onAttachmentClicked(post, link, view)
        }

        override fun onLinkClicked(communityId: String, view: View) {
            listener?.onLinkClicked(communityId, view)
        }

        override fun onReactionClicked(post: Post, value: VoteDirection, view: View) {
            listener?.onReactionClicked(post, value, view)
        }

        override fun onTagClicked(post: Post, imageUrl: String, view: View) {
            listener?.onTagClicked(post, imageUrl, view)
        }

        override fun onMentionClicked(post: Post, communityId: String, view: View) {
            listener?.onMentionClicked(post, communityId, view)
        }

        override fun onPinClicked(post: Post, view: View) {
            listener?.onPinClicked(post, view)
        }

        override fun onEditClicked(post: Post, view: View) {
            listener?.onEditClicked(post, view)
        }

        override fun onPollClicked(post: Post, author: User, view: View) {
            listener?.onPollClicked(post, author, view)
        }

        override fun onReactionsClicked(post: Post, file: LocalizedDocument.FileDocument, view: View) {
            listener?.onReactionsClicked(post, file, view)
        }

        override fun onPollVoteClicked(user: User, view: View) {
            listener?.onPollVoteClicked(user, view)
        }
    }

    /**
     * Providers and the click listener are set once here, so bind stays a single assignment when a
     * holder is recycled.
     */
    init {
        this.postDetailsView
            .setProviders(dateTimeFormatProvider, languageProvider, markdown, picasso, timeProvider)
        this.postDetailsView.onItemClickListener = this.internalListener
    }

    override fun bind(postDetails: PostDetails) {
        // Assigning replaces the whole value, and the holder itself clears nothing left from the
        // previous post.
        this.postDetailsView.postDetails = postDetails
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider,
            markdown: MarkdownRenderer,
            picasso: Picasso,
            timeProvider: Clock
        ): PostDetailsViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing parent with attachToRoot false gives the view the parent's layout params
            // while leaving attachment to the recycler view.
            val view = layoutInflater.inflate(R.layout.item_post_details, parent, false)

            return PostDetailsViewHolder(
                view, dateTimeFormatProvider, languageProvider, markdown, picasso, timeProvider
            )
        }
    }
}
