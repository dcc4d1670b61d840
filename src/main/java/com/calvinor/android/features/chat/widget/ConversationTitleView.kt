/*
 * Renders a conversation header from a ChatChannel as seen by the current user: title, subtitle,
 * extra-member count and image. bind picks group or one-to-one wording through the channel badge
 * helpers. It also caches the other members, which a tap on the view hands to listener. setPicasso
 * must be called before binding a one-to-one channel that has a thumbnail, since loadImage uses
 * the lateinit picasso.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.clarins.inside.android.R
import com.calvinor.android.chat.domain.badge.buildGroupMemberNames
import com.calvinor.android.chat.domain.badge.formatExtraMemberCount
import com.calvinor.android.chat.domain.badge.getOneToOneJob
import com.calvinor.android.chat.domain.badge.getOneToOneName
import com.calvinor.android.chat.domain.badge.getOneToOneThumbnail
import com.calvinor.android.chat.domain.badge.isGroup
import com.calvinor.android.chat.domain.badge.resolveGroupName
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setStringOrInvisible
import com.squareup.picasso.Picasso

class ConversationTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: ConversationClickListener? = null

    interface ConversationClickListener {

        fun onConversationClicked(view: View, participants: List<ChatUser>)
    }

    /**
     * Holds the other members from the last bind and is empty until then. The click handler reads
     * it at tap time, so it always reflects the latest bind.
     */
    private var participants: List<ChatUser> = emptyList()

    private lateinit var picasso: Picasso
    private val picassoTarget = ImageTransformation()

    private val imageView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    private val extrasView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_merge_conversation_title, this)

        titleView = findViewById(R.id.conversation_title)
        subtitleView = findViewById(R.id.conversation_subtitle)
        extrasView = findViewById(R.id.conversation_subtitle_extras)
        imageView = findViewById(R.id.conversation_image)

        setOnClickListener { view ->
            listener?.onConversationClicked(view, participants)
        }
    }

    fun bind(channel: ChatChannel, currentUser: ChatUser) {
        // Excludes the current user by id. A channel whose only member is the current user
        // therefore yields an empty list.
        participants = channel.members
            .filterNot { it.user.id == currentUser.id }
            .map { it.user }

        // Group headers keep every text view laid out with setStringOrInvisible. The one-to-one
        // branch lets the job subtitle collapse and hides the extras view entirely.
        if (channel.isGroup) {
            titleView.setStringOrInvisible(channel.resolveGroupName(currentUser.id))
            extrasView.setStringOrInvisible(channel.formatExtraMemberCount(currentUser.id))
            subtitleView.setStringOrInvisible(channel.buildGroupMemberNames(currentUser.id))
            imageView.setImageResource(R.drawable.ic_default_image_profile_group)
        } else {
            titleView.setStringOrInvisible(channel.getOneToOneName(currentUser.id))
            subtitleView.setStringOrGone(channel.getOneToOneJob(currentUser.id))
            extrasView.visibility = View.GONE

            val profileThumbnail = channel.getOneToOneThumbnail(currentUser.id)

            // A null thumbnail shows the default picture directly and never touches picasso, so
            // this path works before setPicasso.
            if (profileThumbnail == null) {
                imageView.setImageResource(R.drawable.ic_default_image_profile)
            } else {
                val defaultImage = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))
                loadImage(profileThumbnail, defaultImage)
            }
        }
    }

    fun setPicasso(picasso: Picasso) {
        this.picasso = picasso
    }

    private fun loadImage(thumbnailUrl: String, defaultDrawable: Drawable) {
        // The same default picture serves as the placeholder while loading and as the fallback if
        // the load fails. The transform, fit and centre crop match the steps in ChatUserView.
        picasso
            .load(thumbnailUrl)
            .transform(picassoTarget)
            .fit()
            .centerCrop()
            .error(defaultDrawable)
            .placeholder(defaultDrawable)
            .into(imageView)
    }

}
