/*
 * Binds one PostShare to a CommunitySimpleView row: the view is inflated by FACTORY.create,
 * receives its click callback and dependencies once in init, and each later bind passes only the
 * share's community and author.
 */
package com.calvinor.android.features.community.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BaseViewHolder
import com.squareup.picasso.Picasso

class PostShareViewHolder private constructor(view: View,
                                              private val languageProvider: LanguageProvider,
                                              private val listener: ((Community) -> Unit),
                                              private val picasso: Picasso) : BaseViewHolder(view) {

    private val communityView: CommunitySimpleView = view.findViewById(R.id.community_view)

    init {
        communityView.onClickListener = listener
        // Set before any bind, so the view holds these before its first share is shown.
        communityView.setDependencies(languageProvider, picasso)
    }

    /**
     * Called on every rebind of a recycled row; it replaces the shown community and author without
     * touching the click callback or dependencies set in init.
     */
    fun bind(postShare: PostShare) {
        communityView.bind(postShare.community, postShare.author)
    }

    companion object FACTORY {

        fun create(parent: ViewGroup,
                   languageProvider: LanguageProvider,
                   listener: ((Community) -> Unit), picasso: Picasso) =
                        PostShareViewHolder(CommunitySimpleView.Factory.inflate(LayoutInflater.from(parent.context), parent),
                                languageProvider, listener, picasso)
    }
}
