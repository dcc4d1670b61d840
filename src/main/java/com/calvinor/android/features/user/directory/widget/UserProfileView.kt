/*
 * Compact clickable row showing a user's picture, full name and title. Construction inflates the
 * merge layout into this ConstraintLayout, then sets the background, minimum height and vertical
 * padding, and prepares a tinted default thumbnail. bind() stores the user, wires the click to
 * listener and refreshes the views. setPicasso must be called before binding a user with a
 * non-blank picture URL, because loading reads the lateinit picasso field.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/**
 * The view to display a user profile in a compact view (picture, name, title).
 */
class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<UserProfile> {

    private val thumbnailView: ThemedThumbnailImageView
    private val nameView: TextView
    private val subtitleView: TextView

    private lateinit var picasso: Picasso
    private val thumbnailTarget: Transformation = ImageTransformation()

    private var user: UserProfile? = null
    var listener: ((UserProfile) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_user_profile, this, true)

        background = AppCompatResources.getDrawable(context, R.drawable.bkg_user_profile)

        val res = context.resources
        minHeight = res.getDimensionPixelSize(R.dimen.list_item_min_height_medium)
        // Only top and bottom padding are set; left and right stay 0.
        res.getDimensionPixelSize(R.dimen.spacing_medium).let { padding ->
            setPadding(0, padding, 0, padding)
        }

        subtitleView = findViewById(R.id.user_subtitle)

        // mutate() gives this view its own drawable state, so the color filter does not tint other
        // uses of the same resource. requireNotNull throws IllegalArgumentException if the
        // resource cannot be loaded.
        val thumbnailDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile)?.also { drawable ->
            val color = ContextCompat.getColor(context, R.color.la_white)
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_OUT)
        })
        thumbnailView = findViewById(R.id.user_thumbnail)
        thumbnailView.setThumbnailDrawable(thumbnailDrawable)
        nameView = findViewById(R.id.user_name)

        // user is still null at this point, so this call changes nothing until bind() supplies a
        // user.
        updateViews()
    }

    private fun updateViews() {
        user?.let { user ->
            nameView.text = user.fullName
            subtitleView.setStringOrGone(user.displayTitle)

            // A null or blank URL clears the image, leaving only the default thumbnail drawable,
            // and cancels any load still pending for this view.
            if (user.profilePictureUrl.isNullOrBlank()) {
                // Checked so that a blank URL bound before setPicasso does not throw
                // UninitializedPropertyAccessException.
                if (::picasso.isInitialized) {
                    picasso.cancelRequest(thumbnailView)
                }
                thumbnailView.setImageDrawable(null)
            } else {
                setThumbnail(user.profilePictureUrl)
            }
        }
    }

    /**
     * Request the thumbnail.
     */
    private fun setThumbnail(thumbnailUrl: String?) {
        // Throws UninitializedPropertyAccessException if setPicasso has not been called. fit()
        // waits for the image view's measured size and resizes to it, centerCrop fills that size,
        // and the same Transformation instance is applied to every load.
        val creator = picasso.load(thumbnailUrl)
        creator.transform(thumbnailTarget)
        creator.fit()
        creator.centerCrop()
        creator.into(thumbnailView)
    }

    override fun bind(user: UserProfile) {
        this.user = user

        // The lambda captures this user but reads listener at click time, so a listener set after
        // binding still applies.
        setOnClickListener { listener?.invoke(user) }

        updateViews()
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    /**
     * For a new instance
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UserProfileView {
            return inflater.inflate(R.layout.view_user_profile, parent, false) as UserProfileView
        }
    }
}
