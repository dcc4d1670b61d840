/*
 * Shows a community header built from a CommunityHeader (thumbnail, follow button, title, privacy
 * info, drive shortcuts and description) and forwards taps to a FollowListener. The init block
 * inflates the merge layout into this view, caches the child views and wires click handlers that
 * read the current header and listener at tap time. Each change of communityHeader runs
 * bindCommunityHeader, which uses the lateinit Picasso and LanguageProvider, so setDependencies
 * must be called before a non-null header is assigned.
 */
package com.calvinor.android.features.community.ui.details.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.features.community.post.mapper.getDescription
import com.calvinor.android.features.community.post.mapper.getIconResourceId
import com.calvinor.android.features.community.post.mapper.getText
import com.calvinor.android.features.community.widget.FollowButton
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.setResourceOrGone
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import kotlin.properties.Delegates

class CommunityHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read on every tap, so it may be set before or after the header; while it is null, taps are
     * ignored.
     */
    var onItemClickListener: FollowListener? = null
    /**
     * Set only through setDependencies; binding a header before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var languageProvider: LanguageProvider
    private lateinit var picasso: Picasso
    /**
     * Rebinds only when the new value is not equal to the old one, so assigning an equal header
     * does nothing; assigning null binds by hiding the whole view.
     */
    var communityHeader: CommunityHeader? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            bindCommunityHeader()
        }
    }

    private val thumbnailView: ImageView
    private val followButton: FollowButton
    private val titleView: TextView
    private val privacyIconView: ImageView
    private val privacyTitleView: TextView
    private val privacyDescriptionView: TextView
    private val servicesButton: View
    private val aboutButton: View
    private val googleDriveButton: View
    private val microsoftDriveButton: View
    private val descriptionView: TextView
    private val defaultDrawable: Drawable

    fun setDependencies(languageProvider: LanguageProvider, picasso: Picasso) {
        this.languageProvider = languageProvider
        this.picasso = picasso
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_community_header, this, true)

        thumbnailView = findViewById(R.id.community_header_thumbnail)
        followButton = findViewById(R.id.community_header_follow_bt)
        titleView = findViewById(R.id.community_header_title)
        privacyIconView = findViewById(R.id.community_header_privacy_icon)
        privacyTitleView = findViewById(R.id.community_header_privacy_title)
        privacyDescriptionView = findViewById(R.id.community_header_privacy_description)
        servicesButton = findViewById(R.id.community_header_services_bt)
        aboutButton = findViewById(R.id.community_header_about_bt)
        googleDriveButton = findViewById(R.id.community_header_google_drive_bt)
        microsoftDriveButton = findViewById(R.id.community_header_microsoft_drive_bt)
        descriptionView = findViewById(R.id.community_header_description)

        // Serves as both placeholder and error image for the thumbnail; a null drawable fails
        // construction here with this message rather than later during binding.
        defaultDrawable =
            requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default)) { "Required value was null." }

        // A tap while already following reports an unfollow, and any other tap reports a follow,
        // both with the current community and the button.
        followButton.setOnFollowClickListener(object : FollowButton.OnFollowClickListener {

            override fun onFollowingClick(followButton: FollowButton) {
                if (onItemClickListener != null && communityHeader != null) {
                    onItemClickListener!!.onUnfollowClick(communityHeader!!.community, followButton)
                }
            }

            override fun onFollowClick(followButton: FollowButton) {
                if (onItemClickListener != null && communityHeader != null) {
                    onItemClickListener!!.onFollowClick(communityHeader!!.community, followButton)
                }
            }
        })

        aboutButton.setOnClickListener { view ->
            if (onItemClickListener != null && communityHeader != null) {
                onItemClickListener!!.onTitleClick(communityHeader!!.community, view)
            }
        }

        // Both drive buttons send the same onItemMenuClick with the community's drive folder, and
        // nothing is sent when no folder is set; the header is copied to a local so the value
        // checked is the value used.
        googleDriveButton.setOnClickListener { view ->
            val header = communityHeader
            if (onItemClickListener != null && header != null && header.community.driveFolder != null) {
                onItemClickListener!!.onItemMenuClick(header.community, header.community.driveFolder!!, view)
            }
        }

        microsoftDriveButton.setOnClickListener { view ->
            val header = communityHeader
            if (onItemClickListener != null && header != null && header.community.driveFolder != null) {
                onItemClickListener!!.onItemMenuClick(header.community, header.community.driveFolder!!, view)
            }
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.la_white))
    }

    private fun bindCommunityHeader() {
        // The local copy lets the null check smart-cast, so the rest of the method uses a non-null
        // header.
        val communityHeader = communityHeader
        if (communityHeader == null) {
            visibility = View.GONE
            return
        }
        val community = communityHeader.community

        // fit() sizes the request to the ImageView's bounds and centerCrop fills them; the default
        // drawable shows while loading and when the load fails.
        picasso.load(community.thumbnailUrl)
            .fit()
            .centerCrop()
            .placeholder(defaultDrawable)
            .error(defaultDrawable)
            .into(thumbnailView)

        val followStatus = community.followState
        // Shown only when a follow state exists and is marked followed; a null followState hides
        // the button.
        followButton.setVisibleOrGone(followStatus != null && followStatus.followed)
        val followingState = communityHeader.followingState
        val followingStatus = followingState?.loadingState
        // Taps are blocked while either the follow request or the community itself is Loading; a
        // null following state does not count as loading.
        followButton.setEnabled(
            followingStatus != SimpleLoadingState.Loading &&
                communityHeader.communityState != SimpleLoadingState.Loading
        )
        followButton.followState = followingState?.state

        titleView.text = community.getLocalizedTitle(languageProvider)

        val privacy = community.privacy
        val privacyIconResId = privacy?.getIconResourceId()
        privacyIconView.setResourceOrGone(privacyIconResId)

        val privacyTitle = privacy?.getText(context)
        privacyTitleView.setStringOrGone(privacyTitle)

        // displayDescriptions picks one of two layouts: when true, the privacy and community
        // descriptions can show and the services and about buttons are hidden; when false, it is
        // the reverse.
        if (communityHeader.displayDescriptions) {
            val privacyDescription = privacy?.getDescription(context)
            privacyDescriptionView.setStringOrGone(privacyDescription)
        } else {
            privacyDescriptionView.visibility = GONE
        }

        servicesButton.setVisibleOrGone(!communityHeader.displayDescriptions)
        aboutButton.setVisibleOrGone(!communityHeader.displayDescriptions)

        val driveFolder = community.driveFolder
        val driveProvider = driveFolder?.providerType
        // Visibility follows the folder's provider type, so at most one drive button shows, and
        // neither does when there is no folder or the provider is another type.
        googleDriveButton.setVisibleOrGone(driveProvider == DriveProvider.GOOGLE_DRIVE)
        microsoftDriveButton.setVisibleOrGone(
            driveProvider == DriveProvider.MICROSOFT_ONE_DRIVE
        )

        if (communityHeader.displayDescriptions) {
            // The description is resolved for the current language; a missing description passes
            // null to setStringOrGone.
            val localizedDescription = community.description?.resolve(languageProvider)
            descriptionView.setStringOrGone(localizedDescription)
        } else {
            descriptionView.visibility = GONE
        }
    }
}
