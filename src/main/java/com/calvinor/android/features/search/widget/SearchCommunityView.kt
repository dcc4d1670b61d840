/*
 * Renders one community search result. bind writes the title, the snippet and the localized
 * instance details, and shows a member avatar stack only when the community has members.
 * initialize must run before bind, because bind reads the lateinit language provider. initialize
 * hands Picasso to the member stack instead of keeping it. Clicks on the row itself go to
 * onClickListener with the last bound community.
 */
package com.calvinor.android.features.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.post.Community
import androidx.core.graphics.drawable.toBitmap
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.UsersStackItem
import com.calvinor.android.widget.UsersStackView
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

class SearchCommunityView : ConstraintLayout, Bindable<SearchItem.CommunityResult> {

    private val instanceText: TextView
    private val membersStack: UsersStackView
    private val snippetText: TextView
    private val title: TextView
    /**
     * Set by bind and read by the click listener, so a click with a listener set before any bind
     * throws.
     */
    private lateinit var community: Community
    private lateinit var languageProvider: LanguageProvider
    private lateinit var userImageUrlBuilder: UserNameFormatter

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * This is declared before the init block so it is assigned when init registers it. Only clicks
     * dispatched for this view are forwarded.
     */
    private val internalClickListener = OnClickListener {
        if (it === this@SearchCommunityView && onClickListener != null) {
            onClickListener?.onClick(this, community)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_search_community, this)
        setOnClickListener(internalClickListener)

        val icon: ImageView = findViewById(R.id.search_community_icon)
        instanceText = findViewById(R.id.search_community_instance)
        membersStack = findViewById(R.id.search_community_members)
        snippetText = findViewById(R.id.search_community_snippet)
        title = findViewById(R.id.search_community_title)

        val thumbnailCornerRadius =
            context.resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        val placeholderBitmap =
            requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default)).toBitmap()
        BitmapCornerTransformation(placeholderBitmap, thumbnailCornerRadius)
    }

    override fun bind(searchItem: SearchItem.CommunityResult) {
        community = searchItem.community
        title.setStringOrGone(searchItem.title)
        snippetText.setStringOrGone(searchItem.extract.toString())
        instanceText.setStringOrGone(community.getLocalizedInstanceDetails(languageProvider))
        // A count of 0 or less hides the stack. For example, a memberCount of 12 shows the stack
        // bound to the members list with a total of 12.
        if (community.memberCount > 0) {
            membersStack.visibility = View.VISIBLE
            membersStack.bind(UsersStackItem(community.members, community.memberCount))
        } else {
            membersStack.visibility = View.GONE
        }
    }

    fun initialize(
        languageProvider: LanguageProvider,
        picasso: Picasso,
        userImageUrlBuilder: UserNameFormatter
    ) {
        this.languageProvider = languageProvider
        this.userImageUrlBuilder = userImageUrlBuilder
        // Picasso goes only to the member stack, and this view keeps no reference to it.
        this.membersStack.setPicasso(picasso)
    }

    var onClickListener: OnCommunityClickListener? = null

    /**
     * Receives the clicked view and the community from the most recent bind.
     */
    interface OnCommunityClickListener {
        fun onClick(view: View, community: Community)
    }
}
