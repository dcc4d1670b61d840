/*
 * A themed, clickable row that shows one org-chart entry with a title, a subtitle and a thumbnail
 * loaded through Picasso. Subclasses pass in the layout to inflate. The init block inflates it,
 * finds the three child views by id and gives the thumbnail a white-filtered default profile
 * drawable. bind fills the views and points the click handler at the current item. setPicasso must
 * run before any bind with a non-blank thumbnail URL. The theme binder is bound on attach and
 * unbound on detach.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.ThemeUtils
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso

abstract class OrganizationChartItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutResId: Int
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<OrganizationChartItem> {

    /**
     * Called on click with this view and the item from the latest bind; when null, clicks do
     * nothing.
     */
    var listener: ((v: OrganizationChartItemView, item: OrganizationChartItem) -> Unit)? = null

    private val titleView: TextView
    private val subtitleView: TextView
    private val thumbnailView: ThemedThumbnailImageView
    /**
     * Bound in onAttachedToWindow and unbound in onDetachedFromWindow, so it is active only while
     * the view is attached to a window.
     */
    private val lifecycleTracker = ThemeViewBinder(ThemeEngine.getInstance(context))
    private val imageTransformation = ImageTransformation()

    /**
     * Reading this before setPicasso throws UninitializedPropertyAccessException; setThumbnail
     * checks for that only on the blank-URL path.
     */
    private lateinit var picasso: Picasso

    init {
        // attachToRoot is true, so the layout's children become children of this ConstraintLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(layoutResId, this, true)

        background =
            ThemeUtils.resolveDrawable(context, R.attr.selectableItemBackground)

        minHeight =
            context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_small)

        titleView = findViewById(R.id.organization_chart_item_title)
        subtitleView = findViewById(R.id.organization_chart_item_subtitle)

        thumbnailView = findViewById(R.id.organization_chart_item_thumbnail)

        val whiteColor = androidx.core.content.ContextCompat.getColor(context, R.color.la_white)

        val thumbnailDrawable =
            requireNotNull(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))

        with(thumbnailDrawable) {
            // mutate() gives this drawable its own state, so the SRC_OUT white filter does not
            // reach other drawables loaded from the same resource.
            mutate().setColorFilter(whiteColor, PorterDuff.Mode.SRC_OUT)
        }

        thumbnailView.setThumbnailDrawable(thumbnailDrawable)
    }

    override fun bind(item: OrganizationChartItem) {

        // A fresh listener on each bind captures the item, so a recycled view reports the item it
        // now shows.
        setOnClickListener {
            listener?.invoke(this, item)
        }

        titleView.setStringOrGone(item.title)
        // Activated state lets a ColorStateList given to setTitleTextColor style the user's own
        // entry differently.
        titleView.isActivated = item.isSelf
        subtitleView.setStringOrGone(item.subtitle)

        setThumbnail(item.thumbnailUrl)
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleTracker.bindTagged(this)
    }

    override fun onDetachedFromWindow() {
        lifecycleTracker.unbind()
        super.onDetachedFromWindow()
    }

    protected fun setThumbnail(url: String?) {
        // On a null or blank URL, any pending Picasso load is cancelled so an earlier request
        // cannot fill a recycled row, and then the image is cleared.
        if (url.isNullOrBlank()) {
            if (::picasso.isInitialized) picasso.cancelRequest(thumbnailView)
            thumbnailView.setImageDrawable(null)
        } else {
            // Scales to the view's bounds, center-crops and applies the shared transformation
            // before display.
            picasso.load(url)
                .fit()
                .centerCrop()
                .transform(imageTransformation)
                .into(thumbnailView)
        }
    }

    fun setTitleTextColor(colorStateList: ColorStateList) {
        titleView.setTextColor(colorStateList)
    }
}
