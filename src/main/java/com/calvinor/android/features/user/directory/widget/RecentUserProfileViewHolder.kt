/*
 * Wraps a UserProfileView as a RecyclerView holder for a UserProfile. The click listener and
 * Picasso instance are handed to the view once, when the holder is created, so bind only forwards
 * each profile to the view. FACTORY.create inflates the view against the parent and builds the
 * holder.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class RecentUserProfileViewHolder(
        private val view: UserProfileView,
        private val listener: (UserProfile) -> Unit,
        private val picasso: Picasso
) : BaseViewHolder(view), Bindable<UserProfile> {

    init {
        view.listener = listener
        view.setPicasso(picasso)
    }

    override fun bind(user: UserProfile) {
        view.bind(user)
    }

    companion object FACTORY {

        fun create(parent: ViewGroup, listener: (UserProfile) -> Unit, picasso: Picasso) =
                UserProfileView.inflate(LayoutInflater.from(parent.context), parent)
                        .let { RecentUserProfileViewHolder(it, listener, picasso) }
    }
}
