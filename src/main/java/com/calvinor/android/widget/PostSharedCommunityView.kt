/*
 * Shows a clickable count of the other communities a post is visible in, and hides itself when
 * there are none. bind works out the count from the post and sets a click handler that reports the
 * post id to the listener given through setListener.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder

class PostSharedCommunityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: CommunityClickListener? = null

    private lateinit var languageProvider: LanguageProvider

    private val numberText: TextView


    init {
        ThemeViewBinder(ThemeEngine.getInstance(context))
        LayoutInflater.from(context).inflate(R.layout.view_merge_post_shared_community, this, true)
        numberText = findViewById(R.id.post_shared_community_number_text)
    }

    fun bind(post: Post) {
        // Shares marked as origin are left out of the count.
        val communityShareCount = post.shares.count { it.isOrigin }
        // visibleInCommunitiesCount takes precedence over the share list size when present; e.g. 5
        // shares, 1 origin, null count gives 4.
        val count = (post.visibleInCommunitiesCount ?: post.shares.size) - communityShareCount

        // A zero or negative result, for example when origin shares outnumber the visible count,
        // hides the view.
        if (count <= 0) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // count picks the plural form and also fills the format argument.
        val text = resources.getQuantityString(R.plurals.ui_post_shared_communities_count, count, count)
        numberText.text = " $text"
        // The listener is read when the click happens, so a later setListener still takes effect;
        // each bind replaces the handler with one for the new post id.
        numberText.setOnClickListener {
            listener?.onCommunityClicked(post.postId)
        }
    }

    fun setListener(listener: CommunityClickListener?) {
        this.listener = listener
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

}
