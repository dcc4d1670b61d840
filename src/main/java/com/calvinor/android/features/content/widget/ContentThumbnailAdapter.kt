/*
 * Shows the content's featured image as a list of zero or one clickable row, present only while
 * the parameters' shouldShowFeaturedImage is true. Assigning new parameters sends the insert,
 * remove or change notice for position 0 that matches the change in that condition. Each holder
 * prepares a tinted default drawable once, then on bind loads the URL through Picasso into a
 * RatioImageView, using that drawable as both placeholder and error image. Taps report the bound
 * URL through a fixed adapter lambda to whatever listener is set at that moment.
 */
package com.calvinor.android.features.content.widget

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.widget.BaseRecyclerAdapter
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.RatioImageView
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

/**
 * Adapter to handle the display of the [String] as a thumbnail of the content in a RecyclerView.
 *
 * @property picasso the picasso instance for images handling
 *
 */
class ContentThumbnailAdapter(
    private val picasso: Picasso
) : BaseRecyclerAdapter<ContentThumbnailAdapter.ThumbnailViewHolder>() {

    var listener: ((String) -> Unit)? = null
    /**
     * Holders keep this lambda rather than the listener, so a listener assigned after holders
     * exist still receives clicks.
     */
    private val thumbnailClickAction: ((String) -> Unit) = { url -> listener?.invoke(url) }

    /**
     * The view parameters to save in this adapter.
     *
     */
    var parameters: ContentDetailsThumbnailData by Delegates
        .observable(ContentDetailsThumbnailData(isFeaturedImageEnabled = false, url = null)) { _, oldValue, newValue ->
            if (oldValue == newValue) return@observable

            // When neither the old nor the new value shows the image, the count stays 0 and no
            // notice is sent.
            if (oldValue.shouldShowFeaturedImage() || newValue.shouldShowFeaturedImage()) {
                when {
                    oldValue.shouldShowFeaturedImage() && !newValue.shouldShowFeaturedImage() -> notifyItemRemoved(0)
                    !oldValue.shouldShowFeaturedImage() && newValue.shouldShowFeaturedImage() -> notifyItemInserted(0)
                    else -> notifyItemChanged(0)
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder =
        ThumbnailViewHolder.create(parent, picasso, thumbnailClickAction)

    override fun getItemCount(): Int =
        if (parameters.shouldShowFeaturedImage()) 1 else 0

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        parameters.url?.let(holder::bindThumbnail)
    }

    class ThumbnailViewHolder(
        private val ratioImageView: RatioImageView,
        private val picasso: Picasso,
        val listener: ((String) -> Unit)
    ) : BaseViewHolder(ratioImageView) {

        private val defaultThumbnailDrawable: Drawable

        init {
            ratioImageView.run {
                val filterColor = ContextCompat.getColor(context, R.color.content_scrim)
                // requireNotNull throws when the holder is created if the drawable resource cannot
                // be loaded.
                defaultThumbnailDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
                // mutate gives this drawable its own state, so the scrim color filter drawn over
                // it with SRC_OVER does not tint other uses of the same resource.
                defaultThumbnailDrawable.mutate().colorFilter = PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_OVER)
            }
        }

        fun bindThumbnail(thumbnailUrl: String) {
            picasso.load(thumbnailUrl).run {
                // fit waits until the view is measured and resizes the image to its bounds;
                // centerCrop then fills those bounds and crops the overflow.
                fit()
                centerCrop()
                placeholder(defaultThumbnailDrawable)
                error(defaultThumbnailDrawable)
                into(ratioImageView)
            }
            // Set on every bind so that a recycled holder reports the URL it currently shows, not
            // one from an earlier bind.
            ratioImageView.setOnClickListener { listener(thumbnailUrl) }
        }

        companion object {
            fun create(parent: ViewGroup, picasso: Picasso, listener: ((String) -> Unit)): ThumbnailViewHolder {
                // The cast requires the layout's root to be a RatioImageView.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.view_content_thumbnail, parent, false) as RatioImageView
                return ThumbnailViewHolder(view, picasso, listener)
            }
        }
    }
}
