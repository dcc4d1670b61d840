/*
 * Shows one chat participant as a list row: name, optional job title, a Picasso-loaded thumbnail
 * over a white-tinted default picture, a selection checkbox and a delete button. configure stores
 * the Picasso instance, the Mode and the current user id that the bind methods read, so it must
 * run before binding a user who has a thumbnail. bindUser and bindSimpleUser perform the same
 * steps for ChatUser and ChatUserSimple, and report clicks to listener or simpleListener
 * respectively. Rows come from inflate, which casts the item_chat_user root to this class.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.ChatUserSimple
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.widget.ThemedCheckBox
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class ChatUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Chooses the extra control each bound row shows: SelectMode shows the checkbox, DeleteMode
     * the delete button, and DefaultMode neither.
     */
    sealed class Mode {

        /** Default mode. No selection or deletion allowed. */
        object DefaultMode : Mode()

        /** User is allowed to select users. */
        object SelectMode : Mode()

        /** User is allowed to remove selected users. */
        object DeleteMode : Mode()
    }

    var listener: UserActionListener? = null

    interface UserActionListener {

        fun onUserClicked(user: ChatUser)

        fun onDeleteClicked(user: ChatUser)
    }

    var simpleListener: SimpleUserActionListener? = null

    interface SimpleUserActionListener {

        fun onUserClicked(user: ChatUserSimple)

        fun onDeleteClicked(user: ChatUserSimple)
    }

    private val picassoTarget = ImageTransformation()
    private lateinit var picasso: Picasso
    /**
     * In DeleteMode the delete button stays hidden for the user whose id equals this value.
     */
    private var currentUserId: String? = null
    private var mode: Mode = Mode.DefaultMode

    private val userNameView: TextView
    private val userJobView: TextView
    private val userImageView: ThemedThumbnailImageView
    private val selectCheckBox: ThemedCheckBox
    private val deleteButton: View

    init {

        LayoutInflater.from(context).inflate(R.layout.view_merge_chat_user, this)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.list_item_min_height_large)

        userNameView = findViewById(R.id.user_name)
        userJobView = findViewById(R.id.user_job)
        selectCheckBox = findViewById(R.id.chat_select_user_select_button)
        deleteButton = findViewById(R.id.chat_delete_user_button)

        // Getting the default picture.
        val defaultImage = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))
        val whiteColor = ContextCompat.getColor(context, R.color.la_white)
        // mutate keeps the colour filter off other holders of the same drawable. SRC_OUT paints
        // white only where the picture itself is transparent.
        defaultImage.mutate().setColorFilter(whiteColor, PorterDuff.Mode.SRC_OUT)

        userImageView = findViewById(R.id.user_image)
        userImageView.setThumbnailDrawable(defaultImage)
    }

    fun bindUser(user: ChatUser, selected: Boolean) {
        // Listeners are set again on every bind, so a recycled row reports the user it now shows
        // rather than a previous one.
        setOnClickListener {
            listener?.onUserClicked(user)
        }

        selectCheckBox.isChecked = selected
        selectCheckBox.setVisibleOrGone(mode == Mode.SelectMode)
        deleteButton.setVisibleOrGone(mode == Mode.DeleteMode && user.id != currentUserId)

        deleteButton.setOnClickListener {
            listener?.onDeleteClicked(user)
        }

        userNameView.text = user.fullName
        userJobView.setStringOrGone(user.jobTitle)

        val newThumbnailUrl = user.thumbnailURL

        // A blank URL first cancels any pending load; otherwise a late load for the previous user
        // could fill the cleared image. The isInitialized check lets this path run before
        // configure.
        if (newThumbnailUrl.isNullOrBlank()) {
            if (::picasso.isInitialized) picasso.cancelRequest(userImageView)
            userImageView.setImageDrawable(null)
        } else {
            setThumbnail(newThumbnailUrl)
        }
    }

    /**
     * Performs the same steps as bindUser, for ChatUserSimple. Keep the two bodies in step when
     * changing either.
     */
    fun bindSimpleUser(user: ChatUserSimple, selected: Boolean) {
        setOnClickListener {
            simpleListener?.onUserClicked(user)
        }

        selectCheckBox.isChecked = selected
        selectCheckBox.setVisibleOrGone(mode == Mode.SelectMode)
        deleteButton.setVisibleOrGone(mode == Mode.DeleteMode && user.id != currentUserId)

        deleteButton.setOnClickListener {
            simpleListener?.onDeleteClicked(user)
        }

        userNameView.text = user.fullName
        userJobView.setStringOrGone(user.jobTitle)

        val newThumbnailUrl = user.thumbnailURL

        if (newThumbnailUrl.isNullOrBlank()) {
            if (::picasso.isInitialized) picasso.cancelRequest(userImageView)
            userImageView.setImageDrawable(null)
        } else {
            setThumbnail(newThumbnailUrl)
        }
    }

    /**
     * Changes nothing on screen by itself. A bound row picks up a new mode only on its next bind.
     */
    fun configure(
        picasso: Picasso,
        mode: Mode,
        currentUserId: String? = null,
    ) {
        this.picasso = picasso
        this.mode = mode
        this.currentUserId = currentUserId
    }

    /**
     * Needs configure to have run, since picasso is lateinit and uninitialised access throws.
     */
    private fun setThumbnail(thumbnailUrl: String) {
        picasso
            .load(thumbnailUrl)
            .transform(picassoTarget)
            .fit()
            .centerCrop()
            .into(userImageView)
    }

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ChatUserView {
            // The cast throws if the item_chat_user root is not a ChatUserView.
            return inflater.inflate(R.layout.item_chat_user, parent, false) as ChatUserView
        }
    }
}
