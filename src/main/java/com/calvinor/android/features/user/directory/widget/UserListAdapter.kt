/*
 * A plain adapter that lists profiles in recent-profile view holders. Assigning profiles refreshes
 * the whole list, and every holder's click goes through one shared callback to listener.
 */
package com.calvinor.android.features.user.directory.widget

import android.view.ViewGroup
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class UserListAdapter(private val picasso: Picasso) : BaseRecyclerAdapter<RecentUserProfileViewHolder>() {

    /**
     * Every assignment, even of an equal list, calls notifyDataSetChanged. Mutating a list in
     * place sends no notification.
     */
    var profiles: List<UserProfile> by Delegates.observable<List<UserProfile>>(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var listener: OnProfileClickListener? = null

    /**
     * Reads listener at click time, so it can be set or replaced after holders are created.
     */
    private val itemClickCallback: (UserProfile) -> Unit = {
        listener?.onProfileClick(it)
    }

    override fun onBindViewHolder(holder: RecentUserProfileViewHolder, position: Int) {
        val profile = profiles[position]

        holder.bind(profile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentUserProfileViewHolder =
        RecentUserProfileViewHolder.create(parent, itemClickCallback, picasso)

    override fun getItemCount(): Int = profiles.size

    interface OnProfileClickListener {
        fun onProfileClick(user: UserProfile)
    }
}
