/*
 * Renders a community list row with a thumbnail, a localized title, a privacy icon and label, and
 * a follow button, and forwards taps to a Listener. bind stores the community, so the follow
 * callbacks, created once, report whichever community is currently bound. setDependencies must run
 * before bind, because bind reads the lateinit provider, Picasso and display mode.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.mapper.getIconResourceId
import com.calvinor.android.features.community.post.mapper.getText
import com.calvinor.android.color.BitmapUtils
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.RoundedCornersTransform
import com.calvinor.android.widget.setResourceOrGone
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class CommunityView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val thumbnailView: ImageView
    private val infoIconView: ImageView
    private val titleView: TextView
    private val infoView: TextView
    private val followButton: FollowButton

    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso
    private lateinit var mode: PostDisplayMode

    private val cornerTransform: RoundedCornersTransform
    private val placeholderDrawable: Drawable

    var listener: Listener? = null
    /**
     * This is the last bound community. It is null until the first bind, and follow clicks are
     * ignored while it is null.
     */
    private var community: Community? = null

    /**
     * The handler is created once and reads listener on every call, so listener can be assigned
     * before or after bind.
     */
    private val clickHandler: (community: Community) -> Unit = {
        listener?.onCommunityClick(it)
    }

    /**
     * A tap while the button is in the following state asks the listener to unfollow, and a tap in
     * the follow state asks it to follow.
     */
    private val followListener = object : FollowButton.OnFollowClickListener {
        override fun onFollowingClick(followButton: FollowButton) {
            community?.let { listener?.onUnfollow(it, followButton) }
        }

        override fun onFollowClick(followButton: FollowButton) {
            community?.let { listener?.onFollow(it, followButton) }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_community, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_large)

        thumbnailView = findViewById(R.id.community_image)
        infoIconView = findViewById(R.id.community_info_icon)
        titleView = findViewById(R.id.community_title)
        infoView = findViewById(R.id.community_info)
        followButton = findViewById(R.id.community_follow_bt)

        // Using one radius for loaded images and the placeholder keeps their corners identical.
        // requireNotNull throws during construction if bkg_default cannot be loaded.
        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        cornerTransform = RoundedCornersTransform(cornerRadius)
        placeholderDrawable = BitmapCornerTransformation(
                BitmapUtils.toBitmap(
                        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
                ),
                cornerRadius
        )
    }

    private fun setThumbnail(thumbnailUrl: String?) {
        if (!thumbnailUrl.isNullOrEmpty()) {
            picasso.load(thumbnailUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .transform(cornerTransform)
                    .into(thumbnailView)
        } else {
            // Cancelling first stops a previous row's pending image from overwriting the
            // placeholder after the view is reused.
            picasso.cancelRequest(thumbnailView)
            thumbnailView.setImageDrawable(placeholderDrawable)
        }
    }

    fun bind(community: Community) {
        this.community = community
        visibility = View.VISIBLE

        setOnClickListener { clickHandler(community) }
        titleView.text = community.getLocalizedTitle(languageProvider)
        setThumbnail(community.thumbnailUrl)

        val iconId = community.privacy?.getIconResourceId()
        infoIconView.setResourceOrGone(iconId)

        val title = community.privacy?.getText(context)
        infoView.setStringOrGone(title)

        // The same shared listener is registered on each bind. It resolves the community through
        // the field assigned at the top of bind.
        followButton.setOnFollowClickListener(followListener)
        followButton.followState = community.followState
        // The argument is true only when followState is non-null and mode is NORMAL. A null state
        // or any other mode passes false, even though followState is still assigned above.
        followButton.setVisibleOrGone(community.followState != null && mode == PostDisplayMode.NORMAL)
    }

    fun setDependencies(languageProvider: LanguageProvider, picasso: Picasso, mode: PostDisplayMode) {
        this.languageProvider = languageProvider
        this.picasso = picasso
        this.mode = mode
    }

    companion object Factory {
        /**
         * Inflates item_community without attaching it to the parent. The cast throws if that
         * layout's root is not a CommunityView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CommunityView {
            return inflater.inflate(R.layout.item_community, parent, false) as CommunityView
        }
    }

    /**
     * The follow callbacks receive the tapped FollowButton together with the bound community.
     */
    interface Listener {
        fun onCommunityClick(community: Community)
        fun onFollow(community: Community, followButton: FollowButton)
        fun onUnfollow(community: Community, followButton: FollowButton)
    }
}
