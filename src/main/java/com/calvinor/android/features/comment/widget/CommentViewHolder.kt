/*
 * Binds one CommentItem to a CommentView and turns that view's click callbacks into
 * CommentActionListener events. The constructor passes the dependencies to the view and installs
 * one click listener. That listener reads the mutable listener field at click time, so the adapter
 * can assign it after construction and before binding; until then, events are dropped. Subclasses
 * reuse this wiring and only change the inflated layout.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.Clock
import com.calvinor.android.comment.model.CommentItem as Comment
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso

open class CommentViewHolder protected constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    picasso: Picasso,
    timeProvider: Clock,
    userImageUrlBuilder: UserNameFormatter
) : BaseViewHolder(itemView) {

    /**
     * Throws ClassCastException when the root view is not a CommentView; the factories inflate it
     * through CommentView.inflateComment or inflateReply.
     */
    private val commentView = itemView as CommentView
    var listener: CommentActionListener? = null

    init {
        // Done once per holder, so the dependencies stay fixed while the holder is rebound to
        // other comments.
        commentView.setDependencies(
            languageProvider,
            dateTimeFormatProvider,
            picasso,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder
        )

        commentView.setOnCommentClickListener(object : CommentView.OnCommentClickListener {
            override fun onTextClick(view: View, userId: String) {
                // This callback supplies no comment, so the one currently bound in the view is
                // used; if none is bound, nothing is sent.
                commentView.comment?.let { comment ->
                    listener?.onTextLinkClick(comment, userId, view)
                }
            }

            override fun onImageClick(view: View, comment: Comment, image: FileDocument) {
                // Resolves the file for the current language and sends its displayUrl; no event is
                // sent when no file matches or the URL is null.
                image.findDocumentFileForLanguage(languageProvider)?.displayUrl?.let { fileUrl ->
                    listener?.onAttachmentClick(comment, fileUrl, view)
                }
            }

            // No view comes with this callback, so the whole commentView is sent as the event's
            // view. The ?: Unit keeps the expression body returning Unit when listener is null.
            override fun onLinkClick(comment: Comment, link: Link) =
                listener?.onLinkClick(comment, link, commentView) ?: Unit

            override fun onRepliesClick(view: View, comment: Comment) = listener?.onRepliesClick(comment, view) ?: Unit

            override fun onMoreActionsClick(view: View, comment: Comment) =
                listener?.onMoreActionsClick(comment, view) ?: Unit

            override fun onAuthorClick(view: View, comment: Comment) {
                // No event is sent when getAuthor(null) returns null.
                comment.getAuthor(null)?.let { author ->
                    listener?.onAuthorClick(comment, author, view)
                }
            }

            override fun onFileClick(view: View, comment: Comment, file: FileDocument) =
                listener?.onFileClick(comment, file, view) ?: Unit

            override fun onLikeChanged(view: View, comment: Comment, liked: Boolean) =
                listener?.onLikeChanged(comment, liked, view) ?: Unit
        })
    }

    fun bindItem(commentItem: CommentItem) {
        // Passes canShowMentions along with the comment, the only other field of CommentItem.
        commentView.bindComment(commentItem.comment, commentItem.canShowMentions)
    }

    companion object FACTORY {
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecyclerView.RecycledViewPool,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            timeProvider: Clock,
            userImageUrlBuilder: UserNameFormatter
        ): CommentViewHolder {
            val view = CommentView.inflateComment(parent)
            return CommentViewHolder(
                view,
                dateTimeFormatProvider,
                imagesRecycledViewPool,
                languageProvider,
                picasso,
                timeProvider,
                userImageUrlBuilder
            )
        }
    }
}
