/*
 * Builds recycler rows around a ChatUserView. The factory inflates the view from the parent's
 * context. The constructor sets the listener and configures the view once with Picasso and the
 * mode. Each later bind only pushes a ChatUser and its selection state into that same view.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatUser
import com.squareup.picasso.Picasso

class ChatSimpleUserViewHolder private constructor(
    view: View,
    private val listener: ChatUserView.UserActionListener,
    picasso: Picasso,
    mode: ChatUserView.Mode
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up by R.id.user_view inside the inflated view, so the layout from
     * ChatUserView.inflate must contain that id.
     */
    private val userView: ChatUserView = view.findViewById(R.id.user_view)

    init {
        userView.listener = listener
        userView.configure(picasso, mode)
    }

    fun bindUser(user: ChatUser, isSelected: Boolean) {
        userView.bindUser(user, isSelected)
    }

    companion object FACTORY {
        fun create(
            parent: ViewGroup,
            listener: ChatUserView.UserActionListener,
            picasso: Picasso,
            mode: ChatUserView.Mode
        ): ChatSimpleUserViewHolder {
            val view = ChatUserView.inflate(
                inflater = LayoutInflater.from(parent.context),
                parent = parent)

            return ChatSimpleUserViewHolder(view, listener, picasso, mode)
        }
    }
}
