/*
 * Displays a list of Community entries as image-and-title cells in one of two styles, fixed by the
 * mode given at construction. The mode decides which layout, Picasso transformation and
 * placeholder each created view holder receives. Collapsed cells use a circle transformation and a
 * circular placeholder. Expanded cells use rounded corners whose radius comes from a dimension
 * resource, and the square placeholder is rounded with that same radius. Cell clicks travel from
 * the holder's callback to itemClickListener, which can be assigned at any time.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import androidx.core.graphics.drawable.toBitmap
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.util.CircleTransform
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.BitmapCornerTransformation
import com.calvinor.android.widget.RoundedCornersTransform
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import kotlin.properties.Delegates

class FeedHeadAdapter(
    context: Context,
    private val languageProvider: LanguageProvider,
    private val picasso: Picasso,
    private val mode: ViewMode
) : RecyclerView.Adapter<FeedHeadViewHolder>() {

    enum class ViewMode {
        COLLAPSED,
        EXPANDED
    }

    /**
     * The observable compares the lists with ==, so assigning an equal list does nothing. Any
     * difference redraws every row through notifyDataSetChanged, because no diffing is done.
     */
    var items by Delegates.observable(emptyList<Community>()) { _, oldValue, newValue ->
        if (oldValue != newValue) notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until items.size.
     */
    fun getItem(position: Int) = items[position]

    var itemClickListener: ((Community) -> Unit)? = null

    private val collapsedTransformation: Transformation = CircleTransform()

    /**
     * requireNotNull makes construction fail with IllegalArgumentException if the drawable cannot
     * be resolved.
     */
    private val circlePlaceholder: Drawable =
        requireNotNull(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bkg_default_circle))

    /**
     * Assigned exactly once in init, because both values depend on the radius read from resources
     * there.
     */
    private val expandedTransformation: Transformation
    private val expandedPlaceholder: Drawable

    init {
        val radius = context.resources.getDimensionPixelSize(R.dimen.feed_head_item_expanded_radius)
        expandedTransformation = RoundedCornersTransform(radius)

        val squarePlaceholder = requireNotNull(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bkg_default_square))
        // Rounding the placeholder bitmap with the same radius as the transformation keeps the
        // loading and error states the same shape as loaded images.
        expandedPlaceholder = BitmapCornerTransformation(squarePlaceholder.toBitmap(), radius)
    }

    override fun onBindViewHolder(holder: FeedHeadViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedHeadViewHolder {
        val viewHolder = when (mode) {
            ViewMode.COLLAPSED -> FeedHeadViewHolder.FACTORY.create(
                parent,
                languageProvider,
                picasso,
                R.layout.item_feed_head_collapsed,
                collapsedTransformation,
                circlePlaceholder
            )
            ViewMode.EXPANDED -> FeedHeadViewHolder.FACTORY.create(
                parent,
                languageProvider,
                picasso,
                R.layout.item_feed_head_expanded,
                expandedTransformation,
                expandedPlaceholder
            )
        }

        // The lambda reads itemClickListener when the click happens, so a listener assigned after
        // holders exist still receives their clicks.
        viewHolder.clickListener = {
            itemClickListener?.invoke(it)
        }

        return viewHolder
    }

    override fun getItemCount() = items.size
}
