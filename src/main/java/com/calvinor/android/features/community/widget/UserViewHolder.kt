/*
 * Binds a UserSimple into a UserSimpleView, giving the view its Picasso instance once at
 * construction and its click callback again on every bind.
 */
package com.calvinor.android.features.community.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

/**
 * View holder for displaying a [UserSimple] item
 */
class UserViewHolder(private val userView: UserSimpleView, private val picasso: Picasso) : BaseViewHolder(userView), Bindable<UserSimple> {

    /**
     * Copied into the view only inside bind, so a change made after a bind takes effect only from
     * the next bind.
     */
    var onUserClick: ((UserSimple) -> Unit)? = null
    init {
        userView.picasso = (picasso)
    }

    override fun bind(user: UserSimple) {
        userView.listener = (onUserClick)
        userView.bind(user)
    }

    companion object Factory {

        /**
         * Factory method to create a new instance of UserViewHolder
         */
        fun create(parent: ViewGroup, picasso: Picasso): UserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The view inflates itself and is passed to the holder as its item view.
            val userView = UserSimpleView.inflate(inflater, parent)
            return UserViewHolder(userView, picasso)
        }
    }
}
