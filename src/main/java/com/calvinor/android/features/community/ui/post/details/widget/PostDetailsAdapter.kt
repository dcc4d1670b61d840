/*
 * Binds one PostDetails value into post details view holders and routes their click callbacks to a
 * single replaceable listener. The adapter creates holders through the holder factory and hands
 * each one the same formatting, language, markdown, image and clock providers. On every bind it
 * gives the holder a fixed internal listener and the current data, so clicks reach whatever
 * listener is set at the moment of the click.
 */
package com.calvinor.android.features.community.ui.post.details.widget

import android.view.View
import android.view.ViewGroup
import com.calvinor.android.content.Clock
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ObservableAdapter
import com.squareup.picasso.Picasso

/**
 * Adapter that shows a single PostDetails held in data, with every position bound to the same
 * value.
 */
class PostDetailsAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val picasso: Picasso,
    private val timeProvider: Clock
) : ObservableAdapter<PostDetails, PostDetailsViewHolder>() {

    /**
     * May be set, replaced or cleared at any time without rebinding holders, since holders only
     * call internalListener, which reads this field on every callback.
     */
    var listener: PostDetailsWidgetListener? = null

    /**
     * Each method forwards its arguments unchanged and does nothing when listener is null.
     */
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
     * Payloads are ignored, so partial updates do a full bind just like the two-argument overload.
     */
    override fun onBindViewHolder(holder: PostDetailsViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: PostDetailsViewHolder, position: Int) {
        // Assigned before binding, so any click the view raises during or after binding already
        // has a route back to the adapter.
        holder.listener = internalListener
        // Fails with IllegalArgumentException if binding happens while data is null.
        holder.bind(requireNotNull(data))
    }

    /**
     * viewType is ignored, and every holder is inflated from the same layout by
     * PostDetailsViewHolder.create.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostDetailsViewHolder =
        PostDetailsViewHolder.create(parent, dateTimeFormatProvider, languageProvider, markdown, picasso, timeProvider)
}
