/*
 * Holder for reply comments. Its factory inflates the reply layout through
 * CommentView.inflateReply and passes it, with the dependencies unchanged, to CommentViewHolder.
 * That parent class does all the wiring of dependencies and click callbacks. CommentAdapter uses
 * this holder for the COMMENT_TYPE_ALT view type, which it chooses when a comment is a reply.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.Clock
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.squareup.picasso.Picasso

/**
 * Alternative implementation of [CommentViewHolder] to support two different types of layout.
 */
class CommentAltViewHolder private constructor(
    view: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    picasso: Picasso,
    timeProvider: Clock,
    userImageUrlBuilder: UserNameFormatter
) : CommentViewHolder(
    view,
    dateTimeFormatProvider,
    imagesRecycledViewPool,
    languageProvider,
    picasso,
    timeProvider,
    userImageUrlBuilder
) {

    companion object FACTORY2 {
        /**
         * Mirrors the parameters of CommentViewHolder.create, so the adapter can call both
         * factories with the same arguments.
         */
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecyclerView.RecycledViewPool,
            languageProvider: LanguageProvider,
            picasso: Picasso,
            timeProvider: Clock,
            userImageUrlBuilder: UserNameFormatter
        ): CommentAltViewHolder {
            // This is the only difference from CommentViewHolder.create. The reply layout must
            // still be a CommentView, since the parent constructor casts itemView to it.
            val view = CommentView.inflateReply(parent)

            return CommentAltViewHolder(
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
