/*
 * A view holder that binds a UserProfile to a UserProfileView. create inflates the view, and init
 * gives it the click listener and Picasso once, so bind only passes the item on.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class UserProfileViewHolder(
    private val view: UserProfileView,
    private val listener: (UserProfile) -> Unit,
    private val picasso: Picasso
) :
    BaseViewHolder(view),
    Bindable<UserProfile> {

    init {
        view.listener = listener
        // Set in init, before any bind, so the view has Picasso when it first loads a picture.
        view.setPicasso(picasso)
    }

    override fun bind(item: UserProfile) {
        view.bind(item)
    }

    companion object UserProfileViewHolderFactory {

        fun create(
            parent: ViewGroup,
            listener: (UserProfile) -> Unit,
            picasso: Picasso
        ): UserProfileViewHolder {

            val view = UserProfileView.inflate(LayoutInflater.from(parent.context), parent)

            return UserProfileViewHolder(view, listener, picasso)
        }
    }
}
