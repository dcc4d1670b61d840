/*
 * Wraps an inflated CommunityView as a RecyclerView row, with the listener, language provider,
 * Picasso instance and display mode fixed once when the holder is built. Instances come only from
 * FACTORY.create, since the constructor is private; bind then just forwards each new Community, so
 * recycling a holder never repeats the wiring.
 */
package com.calvinor.android.features.community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso

class CommunityViewHolder private constructor(view: View,
                                              private val languageProvider: LanguageProvider,
                                              private val listener: CommunityView.Listener,
                                              private val picasso: Picasso,
                                              private val mode: PostDisplayMode) : BaseViewHolder(view) {
    private val communityView: CommunityView = view.findViewById(R.id.community_view)

    /**
     * Runs before any bind call, so the view has its listener and dependencies before its first
     * community arrives.
     */
    init {
        communityView.listener = (listener)
        communityView.setDependencies(languageProvider, picasso, mode)
    }

    fun bind(community: Community) {
        communityView.bind(community)
    }

    companion object FACTORY {
        fun create(parent: ViewGroup,
                   languageProvider: LanguageProvider,
                   listener: CommunityView.Listener, picasso: Picasso, mode: PostDisplayMode) =
                        CommunityViewHolder(CommunityView.Factory.inflate(LayoutInflater.from(parent.context), parent),
                                languageProvider, listener, picasso, mode)
    }
}
