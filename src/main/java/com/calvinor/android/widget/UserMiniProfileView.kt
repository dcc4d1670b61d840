package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.base.model.User
import com.calvinor.android.util.ImageTransformation
import com.squareup.picasso.Picasso

/**
 * A view with the profile image, the name and the e-mail address of a user.
 */
class UserMiniProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<User> {

    /**
     * Reusable placeholder drawable to display using Picasso.
     */
    private val defaultImage =
        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))

    /**
     * A Picasso loader to be used to asynchronously load profile pictures
     */
    private lateinit var picasso: Picasso

    /**
     * Image transformation applied to the profile image.
     */
    private val imageTransform = ImageTransformation()

    /**
     * The image view of the user.
     */
    private val profileImage: ImageView

    /**
     * The name view of the user.
     */
    private val nameView: TextView

    /**
     * The e-mail view of the user (labelled as subtitle).
     */
    private val subtitleView: TextView

    /**
     * The user information to be displayed in this view.
     */
    private lateinit var user: User

    /**
     * Listener called when the user image is clicked.
     */
    var listener: OnUserClickListener? = null

    /**
     * The layout is a merge layout, so it is inflated straight into this view and the child
     * lookups below must follow it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_user_mini_profile, this, true)

        profileImage = findViewById(R.id.profile_image)
        // The listener is read at click time, so it may be set or replaced after construction; a
        // click before the first bind would touch the unset user.
        profileImage.setOnClickListener { listener?.onUserClick(it, user) }

        nameView = findViewById(R.id.profile_name)
        subtitleView = findViewById(R.id.profile_subtitle)
    }

    /**
     * The Picasso loader must be supplied through setPicasso before the first bind, or the
     * lateinit access fails.
     */
    override fun bind(user: User) {
        this.user = user
        // A missing or failed image falls back to the shared default drawable, which is also shown
        // while loading.
        picasso.load(user.profileImageUrl)
            .fit()
            .centerCrop()
            .placeholder(defaultImage)
            .error(defaultImage)
            .transform(imageTransform)
            .into(profileImage)
        nameView.text = user.fullName
        // An absent e-mail hides the subtitle row rather than leaving an empty line.
        subtitleView.setStringOrGone(user.email)
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    /**
     * Listener used to handle events triggered when the user clicks on the profile image.
     */
    interface OnUserClickListener {
        /**
         * Called on a click on the profile image of a user.
         *
         * @param view the view clicked.
         * @param user the user model clicked.
         */
        fun onUserClick(view: View, user: User)
    }
}
