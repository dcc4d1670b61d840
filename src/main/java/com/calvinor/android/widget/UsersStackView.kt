/*
 * Displays up to four profile thumbnails, a count of the users beyond them, or a no-users text
 * when there are none. bind stores the users and the total count. updateVisibility then hides
 * every child, shows again only the ones that apply, and loads each shown thumbnail through
 * Picasso. setPicasso must be called before the first bind that shows a user, because picasso is
 * lateinit and loadProfilePic uses it directly. The no-users text is read once at construction
 * from a styleable attribute.
 */
package com.calvinor.android.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.features.base.model.User
import com.calvinor.android.util.ImageTransformation
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/**
 * View which displays one of "no one", one user, a few users or many users.
 */
class UsersStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<UsersStackItem> {

    private val noUsersView: TextView
    private val userView1: ThemedThumbnailImageView
    private val userView2: ThemedThumbnailImageView
    private val userView3: ThemedThumbnailImageView
    private val userView4: ThemedThumbnailImageView
    private val moreUsersView: TextView

    /**
     * Last bound values, which updateVisibility reads instead of taking parameters.
     */
    private var users: List<User> = emptyList()
    private var totalUsersCount = 0

    /**
     * Shared by all four thumbnails as the initial image and as Picasso's placeholder and error
     * image; requireNotNull throws during construction if the drawable cannot be resolved.
     */
    private val defaultImage =
        requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))

    /**
     * A Picasso loader to be used to asynchronously load profile pictures
     */
    private lateinit var picasso: Picasso
    /**
     * Image transformation applied to the profile pictures.
     */
    private val imageTransform: Transformation = ImageTransformation()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_users_stack, this, true)

        noUsersView = findViewById(R.id.no_users)

        userView1 = findViewById(R.id.user1)
        userView2 = findViewById(R.id.user2)
        userView3 = findViewById(R.id.user3)
        userView4 = findViewById(R.id.user4)
        moreUsersView = findViewById(R.id.more_users)

        // Thumbnails show the default picture until Picasso replaces it.
        userView1.setThumbnailDrawable(defaultImage)
        userView2.setThumbnailDrawable(defaultImage)
        userView3.setThumbnailDrawable(defaultImage)
        userView4.setThumbnailDrawable(defaultImage)

        // Recycled in finally so the TypedArray is released even if reading the attribute throws.
        var ta: TypedArray? = null
        try {
            ta =
                context.obtainStyledAttributes(attrs, R.styleable.UsersStackView, defStyleAttr, 0)
            ta?.let {
                noUsersView.text = it.getString(R.styleable.UsersStackView_text_no_users)
            }
        } finally {
            ta?.recycle()
        }
    }

    private fun loadProfilePic(profilePicUrl: String?, profileImageView: ThemedThumbnailImageView) {
        picasso.load(profilePicUrl)
            .transform(imageTransform)
            .placeholder(defaultImage)
            .error(defaultImage)
            .fit()
            .centerCrop()
            .into(profileImageView)
    }

    /**
     * Counts the users beyond those displayed: 10 in total with 4 shown gives 6. From 999 upward,
     * a fixed thousands string replaces the number.
     */
    private fun formatMoreUsersCount(usersSize: Int, totalUsersCount: Int): CharSequence {
        val countText = totalUsersCount - usersSize
        return if (countText < 999) {
            resources.getString(R.string.ui_social_sharers_numbers, countText)
        } else {
            resources.getString(R.string.ui_social_sharers_numbers_thousands)
        }
    }

    private fun updateVisibility() {
        // Everything is hidden first so that views shown by an earlier bind with more users do not
        // stay visible.
        noUsersView.gone()
        userView1.gone()
        userView2.gone()
        userView3.gone()
        userView4.gone()
        moreUsersView.gone()

        // The empty state wins when either the count or the list is empty: a total of 5 with an
        // empty list still shows the no-users text.
        if (totalUsersCount <= 0 || users.isEmpty()) {
            noUsersView.visible()
            return
        }

        // Each slot needs both the total and the list to reach its index, so a total of 2 with 4
        // listed users shows only two thumbnails.
        if (totalUsersCount >= 1 && users.isNotEmpty()) {
            userView1.visible()
            loadProfilePic(users[0].profileImageUrl, userView1)
        }

        if (totalUsersCount >= 2 && users.size >= 2) {
            userView2.visible()
            loadProfilePic(users[1].profileImageUrl, userView2)
        }

        if (totalUsersCount >= 3 && users.size >= 3) {
            userView3.visible()
            loadProfilePic(users[2].profileImageUrl, userView3)
        }

        if (totalUsersCount >= 4 && users.size >= 4) {
            userView4.visible()
            loadProfilePic(users[3].profileImageUrl, userView4)
        }

        // The overflow count appears only when more than four users exist and all four thumbnails
        // are filled; a total of 7 with 4 users shows 3.
        if (totalUsersCount > 4 && users.size >= 4) {
            moreUsersView.visible()
            moreUsersView.text = formatMoreUsersCount(users.size, totalUsersCount)
        }
    }

    /**
     * Both fields are set before updateVisibility reads them.
     */
    override fun bind(item: UsersStackItem) {
        users = item.displayedUsers
        totalUsersCount = item.totalUsersCount
        updateVisibility()
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }
}
