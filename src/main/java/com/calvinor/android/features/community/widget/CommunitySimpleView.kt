/*
 * Shows a compact community row with a rounded thumbnail, a localized title and a "shared by" line
 * naming the author. The row hides itself when either the community or the author is missing. The
 * constructor inflates the layout and builds the corner transform and the rounded placeholder
 * once. setDependencies must be called before bind, because bind reads the lateinit language
 * provider and Picasso.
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
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.mapper.getIconResourceId
import com.calvinor.android.features.community.post.mapper.getText
import com.calvinor.android.color.BitmapUtils
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.RoundedCornersTransform
import com.squareup.picasso.Picasso

class CommunitySimpleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val thumbnailView: ImageView
    private val infoIconView: ImageView
    private val titleView: TextView
    private val infoView: TextView

    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso

    private val cornerTransform: RoundedCornersTransform
    private val placeholderDrawable: Drawable

    var onClickListener: ((Community) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_community_simple, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_large)

        thumbnailView = findViewById(R.id.community_image)
        infoIconView = findViewById(R.id.community_info_icon)
        titleView = findViewById(R.id.community_title)
        infoView = findViewById(R.id.community_info)

        val cornerRadius = context.resources.getDimensionPixelSize(R.dimen.search_result_thumbnail_corner_radius)
        cornerTransform = RoundedCornersTransform(cornerRadius)
        // The placeholder uses the same corner radius as loaded thumbnails, so their corners
        // match. requireNotNull throws during construction if bkg_default cannot be loaded.
        placeholderDrawable = BitmapCornerTransformation(
                BitmapUtils.toBitmap(
                        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
                ), cornerRadius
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
            // Cancelling first stops an earlier in-flight load for this ImageView from replacing
            // the placeholder when the view is reused.
            picasso.cancelRequest(thumbnailView)
            thumbnailView.setImageDrawable(placeholderDrawable)
        }
    }

    /**
     * Both arguments must be non-null. Otherwise the view becomes GONE and keeps the click
     * listener and texts from its previous bind.
     */
    fun bind(community: Community?, author: User?) {
        if (community != null && author != null) {
            visibility = View.VISIBLE

            // onClickListener is read at click time, so it can be set or replaced after bind.
            setOnClickListener { onClickListener?.invoke(community) }
            titleView.text = community.getLocalizedTitle(languageProvider)
            setThumbnail(community.thumbnailUrl)

            val privacy = community.privacy
            // Both branches set the icon visibility and the info text, so a reused view never
            // keeps the previous community's privacy icon.
            if (privacy != null) {
                infoIconView.visibility = View.VISIBLE
                infoIconView.setImageResource(privacy.getIconResourceId())
                val privacyTitle = privacy.getText(context)
                infoView.text = resources.getString(R.string.ui_community_state_sharedby, privacyTitle, author.fullName)
            } else {
                infoIconView.visibility = View.GONE
                infoView.text = resources.getString(R.string.ui_community_sharedby, author.fullName)
            }
        } else {
            visibility = View.GONE
        }
    }

    fun setDependencies(languageProvider: LanguageProvider, picasso: Picasso) {
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    companion object Factory {
        /**
         * Inflates item_community_simple without attaching it to the parent. The cast throws
         * ClassCastException if that layout's root is not a CommunitySimpleView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CommunitySimpleView {
            return inflater.inflate(R.layout.item_community_simple, parent, false) as CommunitySimpleView
        }
    }
}
