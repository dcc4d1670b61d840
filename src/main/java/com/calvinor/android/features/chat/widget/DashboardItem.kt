/*
 * Follows the same pattern as the chat user row, but for ChatUserSimple. The listener goes into
 * simpleListener, configure also receives an optional job text, and each bind calls bindSimpleUser
 * with the selection flag.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatUserSimple
import com.squareup.picasso.Picasso

class DashboardItem private constructor(
    view: View,
    private val listener: ChatUserView.SimpleUserActionListener,
    picasso: Picasso,
    mode: ChatUserView.Mode,
    jobText: String?
) : RecyclerView.ViewHolder(view) {

    private val userView: ChatUserView = view.findViewById(R.id.user_view)

    init {
        userView.simpleListener = listener
        userView.configure(picasso, mode, jobText)
    }

    fun bindUser(user: ChatUserSimple, isSelected: Boolean) {
        userView.bindSimpleUser(user, isSelected)
    }

    companion object FACTORY {
        /**
         * Takes jobText before mode, while the private constructor takes mode before jobText. The
         * call below reorders them, so keep both orders in mind when editing either signature.
         */
        fun create(
            parent: ViewGroup,
            listener: ChatUserView.SimpleUserActionListener,
            picasso: Picasso,
            jobText: String?,
            mode: ChatUserView.Mode
        ): DashboardItem {
            val view = ChatUserView.inflate(
                inflater = LayoutInflater.from(parent.context),
                parent = parent)

            return DashboardItem(view, listener, picasso, mode, jobText)
        }
    }
}
