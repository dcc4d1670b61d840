/*
 * Adapter for a comment list. ListAdapter computes changes through CommentItemDiffCallback, and
 * onCreateViewHolder picks a plain or reply holder from the view type. Each bind gives the holder
 * one shared forwarding listener before binding the CommentItem. All holders share one
 * RecycledViewPool. Clicks reach the public listener field only through the forwarding object, so
 * that field can be set or swapped at any time without touching existing holders.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.Clock
import com.calvinor.android.comment.model.CommentItem as Comment
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.base.model.User
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

/** Specific [ListAdapter] to display comments efficiently. */
class CommentAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val timeProvider: Clock,
    private val userImageUrlBuilder: UserNameFormatter
) : ListAdapter<CommentItem, CommentViewHolder>(CommentItemDiffCallback.DIFF_CALLBACK) {

    /**
     * Created once per adapter and passed to every holder it creates, so all rows share the same
     * pool instance.
     */
    private val imagesRecycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Read at event time by itemListener; while it is null, every comment event is dropped.
     */
    var listener: CommentActionListener? = null

    /** Delegates events from the [CommentViewHolder] to the [CommentAdapter]'s [listener] */
    private val itemListener = object : CommentActionListener {
        override fun onLikeChanged(comment: Comment, liked: Boolean, view: View) {
            listener?.onLikeChanged(comment, liked, view)
        }
        override fun onTextLinkClick(comment: Comment, userId: String, view: View) {
            listener?.onTextLinkClick(comment, userId, view)
        }
        override fun onAuthorClick(comment: Comment, author: User, view: View) {
            listener?.onAuthorClick(comment, author, view)
        }
        override fun onAttachmentClick(comment: Comment, imageUrl: String, view: View) {
            listener?.onAttachmentClick(comment, imageUrl, view)
        }
        override fun onLinkClick(comment: Comment, link: Link, view: View) {
            listener?.onLinkClick(comment, link, view)
        }
        override fun onFileClick(comment: Comment, file: FileDocument, view: View) {
            listener?.onFileClick(comment, file, view)
        }
        override fun onRepliesClick(comment: Comment, view: View) {
            listener?.onRepliesClick(comment, view)
        }
        override fun onMoreActionsClick(comment: Comment, view: View) {
            listener?.onMoreActionsClick(comment, view)
        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // Reassigned on each bind because holders are recycled; the value is always the same
        // itemListener object.
        holder.listener = itemListener
        holder.bindItem(getItem(position))
    }

    override fun onBindViewHolder(
        holder: CommentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so a partial change reported by the diff still runs a full
        // bindItem.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommentViewHolder = when (viewType) {
        // Both branches receive the same dependencies; only the holder class and its inflated
        // layout differ.
        COMMENT_TYPE -> CommentViewHolder.create(
            parent,
            dateTimeFormatProvider,
            imagesRecycledViewPool,
            languageProvider,
            picasso,
            timeProvider,
            userImageUrlBuilder
        )
        COMMENT_TYPE_ALT -> CommentAltViewHolder.create(
            parent,
            dateTimeFormatProvider,
            imagesRecycledViewPool,
            languageProvider,
            picasso,
            timeProvider,
            userImageUrlBuilder
        )
        else -> {
            // getItemViewType returns only the two known values, so this fires only if a new view
            // type is added without a matching holder.
            throw IllegalArgumentException("ViewType $viewType is not handled")
        }
    }

    /**
     * Chosen from comment.isReply(): replies get COMMENT_TYPE_ALT and the reply layout, and all
     * other comments get COMMENT_TYPE.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).comment.isReply()) {
        true -> COMMENT_TYPE_ALT
        false -> COMMENT_TYPE
    }

    private companion object {
        /** Two kind of layout possible depending on whether the comment has a text message. */
        private const val COMMENT_TYPE = 0
        private const val COMMENT_TYPE_ALT = 1
    }
}
