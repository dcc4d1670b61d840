/*
 * Displays one UserSimple as a row with a name and a Picasso-loaded profile thumbnail, and reports
 * clicks with the bound user. Construction inflates the layout, sets size and padding, tints the
 * default drawable and wires the click handler; bind stores the user and refreshes the views.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

class UserSimpleView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), Bindable<UserSimple> {

    /**
     * Kotlin runs this block and the later one in source order with the property initializers
     * between them, so the child views exist before the second block looks them up.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_user_simple, this, true)
        val resources = context.resources
        minHeight = resources.getDimensionPixelSize(R.dimen.list_item_min_height_small)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        setPadding(0, verticalPadding, 0, verticalPadding)
    }

    companion object FACTORY
    {
        // The root of view_user_simple must be a UserSimpleView, otherwise the cast throws
        // ClassCastException.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
                inflater.inflate(R.layout.view_user_simple, parent, false) as UserSimpleView
    }

    /* {@link Picasso} instance used to load image urls. */
    lateinit var picasso: Picasso

    /** Optional user listener called when user is clicked. */
    var listener: ((UserSimple) -> Unit)? = null

    private var user: UserSimple? = null
    private val imageTransform: Transformation = ImageTransformation()

    private val thumbnailView: ThemedThumbnailImageView
    private val nameView: TextView

    init {
        val drawableUser: Drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))
        val color = ContextCompat.getColor(context, R.color.la_white)
        // mutate gives this drawable its own state, so the color filter does not change other
        // drawables loaded from the same resource.
        drawableUser.mutate().setColorFilter(color, PorterDuff.Mode.SRC_OUT)

        thumbnailView = findViewById(R.id.user_thumbnail)
        thumbnailView.setThumbnailDrawable(drawableUser)
        nameView = findViewById(R.id.user_name)
        // Clicks before the first bind, or with no listener set, do nothing.
        setOnClickListener { user?.let { listener?.invoke(it) } }
        updateViews()
    }

    override fun bind(user: UserSimple) {
        this.user = user
        updateViews()
    }

    fun setDependencies(picasso: Picasso) {
        this.picasso = picasso
    }

    private fun updateViews() {
        val user = this.user
        if (user != null) {
            nameView.text = user.fullName

            val profileImageUrl = user.profilePictureUrl
            // Cancelling a pending load stops an earlier user's picture from arriving after the
            // thumbnail is cleared; the check avoids touching picasso before it is set.
            if (profileImageUrl.isNullOrBlank()) {
                if (::picasso.isInitialized) picasso.cancelRequest(thumbnailView)
                thumbnailView.setImageDrawable(null)
            } else {
                setThumbnail(profileImageUrl)
            }
        }
    }

    private fun setThumbnail(thumbnailUrl: String) {
        // Needs picasso set through setDependencies first; fit delays the load until thumbnailView
        // is measured and sizes the image to it.
        picasso.load(thumbnailUrl)
                .fit()
                .transform(imageTransform)
                .centerCrop()
                .into(thumbnailView)
    }
}
