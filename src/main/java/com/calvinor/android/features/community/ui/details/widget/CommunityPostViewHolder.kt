/*
 * Wraps an inflated post row as a PostView and relays the PostView's user events to a
 * DetailsActionListener. The adapter creates each holder through create, calls setDependencies
 * once, then calls bind for every item the holder shows. The PostView callback object is
 * registered only once, in init, but every callback reads the outer listener when it fires. So the
 * adapter can reassign that listener on each bind without re-registering, and events are dropped
 * while it is null.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.widget.PostView
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso

/**
 * The constructor is private, so holders come only from create. The cast below fails with
 * ClassCastException unless the layout root is a PostView.
 */
class CommunityPostViewHolder private constructor(view: View) : BaseViewHolder(view) {

    /**
     * Reassigned by the adapter on every bind because holders are recycled between positions. It
     * may be null.
     */
    var listener: DetailsActionListener? = null
    private val postView: PostView = view as PostView

    /**
     * Each override passes its arguments unchanged to one DetailsActionListener method through a
     * safe call, so nothing happens without a listener.
     */
    private val postViewListener = object : PostView.PostViewListener {

        override fun onCommunityClicked(communityId: String) {
            listener?.onUrlClick(communityId)
        }

        override fun onPostClicked(v: View, post: Post) {
            listener?.onItemClick(v, post)
        }

        override fun onAuthorClicked(v: View, post: Post) {
            listener?.onItemLongClick(v, post)
        }

        override fun onImageClicked(v: View, post: Post, imageUrl: String) {
            listener?.onItemNameEdited(v, post, imageUrl)
        }

        override fun onFileClicked(v: View, post: Post, file: LocalizedDocument.FileDocument) {
            listener?.onItemTypeSelected(v, post, file)
        }

        override fun onMentionClicked(v: View, userId: String) {
            listener?.onLinkClick(userId)
        }

        override fun onUserClicked(user: User) {
            listener?.onError(user)
        }

        override fun onLinkClicked(v: View, item: Post, link: Link) {
            listener?.onItemAction(v, item, link)
        }

        override fun onVoteClicked(v: View, post: Post, value: VoteDirection) {
            listener?.onItemOptionSelected(v, post, value)
        }

        override fun onLikeChanged(v: View, post: Post, like: Boolean) {
            listener?.onItemToggled(v, post, like)
        }

        override fun onRemainingTagsClicked(post: Post) {
            listener?.onItemDelete(post)
        }

        override fun onMetadataClicked(v: View, post: Post) {
            listener?.onItemRetry(v, post)
        }
    }

    /**
     * This registration is done only once per holder. A later change to listener still takes
     * effect because postViewListener looks it up on each event.
     */
    init {
        postView.listener = postViewListener
    }

    /**
     * Forwards the item's owner account id, mention-formatting flag, community id, community and
     * post to PostView. It relies on setDependencies having already supplied the providers, which
     * the adapter does in onCreateViewHolder.
     */
    fun bind(postItem: PostItem) {
        postView.bindPost(
            postItem.ownerAccountId,
            shouldFormatMention = postItem.shouldFormatMentions,
            communityId = postItem.communityId,
            community = postItem.community,
            post = postItem.post
        )
    }

    /**
     * Hands the adapter's shared services to PostView. The RecycledViewPool is one instance per
     * adapter, so image views can be reused across different post rows.
     */
    fun setDependencies(
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        dateTimeFormatProvider: DateTimeFormatProvider,
        picasso: Picasso,
        imagesRecycledViewPool: RecyclerView.RecycledViewPool,
        timeProvider: Clock
    ) {
        postView.setProviders(languageProvider,
                              markdown,
                              dateTimeFormatProvider,
                              picasso,
                              imagesRecycledViewPool,
                              timeProvider
        )
    }

    companion object {

        /**
         * Passes parent so layout params resolve, and passes attachToRoot false because
         * RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): CommunityPostViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post, parent, false)
            return CommunityPostViewHolder(view)
        }

    }
}
