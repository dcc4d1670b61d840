/*
 * Wraps an inflated CommunityHeaderView for use in a list, passing it the language provider and
 * Picasso once at construction and then handing it each bound CommunityHeader. Clicks from the
 * view go through one fixed forwarding listener that looks up the holder's mutable listener at the
 * moment of the click, so the adapter can swap the listener without registering anything new on
 * the view.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.widget.FollowButton
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.squareup.picasso.Picasso

class CommunityHeaderViewHolder(
    view: View,
    languageProvider: LanguageProvider,
    picasso: Picasso
) : BaseViewHolder(view), Bindable<CommunityHeader> {

    companion object Factory {
        fun create(parent: ViewGroup, languageProvider: LanguageProvider, picasso: Picasso): CommunityHeaderViewHolder {
            return CommunityHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_community_header, parent, false),
                languageProvider,
                picasso
            )
        }
    }

    var listener: FollowListener? = null

    /**
     * The layout's root must be a CommunityHeaderView, otherwise this cast throws
     * ClassCastException when the holder is created.
     */
    private val communityHeaderView = itemView as CommunityHeaderView
    /**
     * While listener is null, every click reported by the view is dropped.
     */
    private val forwardingListener = object : FollowListener {
        override fun onFollowClick(community: Community, followButton: FollowButton) {
            listener?.onFollowClick(community, followButton)
        }

        override fun onUnfollowClick(community: Community, followButton: FollowButton) {
            listener?.onUnfollowClick(community, followButton)
        }

        override fun onTitleClick(community: Community, aboutButton: View) {
            listener?.onTitleClick(community, aboutButton)
        }

        override fun onItemMenuClick(community: Community, driveFolder: DriveFolder, aboutButton: View) {
            listener?.onItemMenuClick(community, driveFolder, aboutButton)
        }

    }

    init {
        communityHeaderView.setDependencies(languageProvider, picasso)
        // Runs after the property initializers above, which Kotlin executes in declaration order,
        // so both fields are already set here.
        communityHeaderView.onItemClickListener = forwardingListener
    }

    override fun bind(item: CommunityHeader) {
        communityHeaderView.communityHeader = item
    }
}
