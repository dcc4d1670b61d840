/*
 * Renders one message from another user as a RecyclerView row, showing a date header, a send time,
 * text, attachments and, in Navigate mode, the sender's name and avatar. It follows the same
 * contract as the current-user holder: picasso, dateTimeFormatProvider, both listeners and mode
 * must be set before bind. bind groups the message with the next one to decide whether to show the
 * time, name and avatar. getCount uses the stored previous message to pick one of three dimension
 * sizes. The avatar is loaded through Picasso with a shared transformation and a default profile
 * drawable.
 */
package com.calvinor.android.features.chat.widget

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.badge.ChannelHeaderFormatter
import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.features.chat.ui.channel.details.ChannelEffect
import com.calvinor.android.features.chat.utils.setDataOrGone
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

class ConversationOtherUserViewHolder(item: View) :
    RecyclerView.ViewHolder(item),
    ChatItemCounter {

    var picasso: Picasso? = null

    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var onClickListener: OnMessageClickListener

    lateinit var onAttachmentClickListener: AttachmentView.Listener

    /**
     * Only ChannelEffect.Navigate shows the name and avatar. Any other value hides both.
     */
    lateinit var mode: ChannelEffect

    private val rootView: View = item

    private var currentMessage: ChatMessage? = null
    private var previousMessage: ChatMessage? = null

    private val userNameView: TextView =
        item.findViewById(R.id.conversation_other_user_item_user_name)
    private val dateHeaderView: TextView = item.findViewById(R.id.conversation_date_header)
    private val dateView: TextView = item.findViewById(R.id.conversation_other_user_item_date)
    private val textView: TextView = item.findViewById(R.id.conversation_other_user_item_text)
    private val avatarView: ImageView =
        item.findViewById(R.id.conversation_other_user_item_avatar)
    private val attachmentsView: AttachmentView = item.findViewById(R.id.attachments_view)

    /**
     * A single transformation instance is reused for every avatar load made by this holder.
     */
    private val avatarTarget = ImageTransformation()

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            if (adapterPosition != RecyclerView.NO_POSITION && view == rootView) {
                onClickListener.onClick(requireNotNull(currentMessage))
            }
        }
    }

    init {
        item.setOnClickListener(itemClickListener)
    }

    /**
     * The whole request is skipped when picasso is null. The same drawable is used while loading
     * and on error.
     */
    private fun loadAvatar(url: String, placeholder: Drawable) {
        picasso?.load(url)?.transform(avatarTarget)?.fit()?.centerCrop()?.error(placeholder)
            ?.placeholder(placeholder)?.into(avatarView)
    }

    fun bind(message: ChatMessage, previous: ChatMessage?, next: ChatMessage?) {
        attachmentsView.setPicasso(requireNotNull(picasso))

        currentMessage = message
        previousMessage = previous

        val dateHeader = ChannelHeaderFormatter.formatDateHeader(
            message = message,
            context = rootView.context,
            dateTimeFormatProvider = dateTimeFormatProvider,
            previousMessage = previous
        )
        dateHeaderView.text = dateHeader
        dateHeaderView.setVisibleOrGone(!dateHeader.isNullOrBlank())

        // Compared with the next message, not the previous one. A missing next message or a
        // missing user yields a null id, and two null ids count as equal.
        val areUserEqual = message.user?.id == next?.user?.id

        val diff = ChannelHeaderFormatter.getTimeDiff(message, next)
        val minutesDiff = diff?.let { TimeUnit.MILLISECONDS.toMinutes(it) }
        // The time is hidden only for a message from the same sender with a gap of at most 5
        // truncated minutes. For example, 5 minutes hides it, while 6 minutes or a null difference
        // shows it.
        val creationTime = if (areUserEqual && minutesDiff != null && minutesDiff <= 5) {
            null
        } else {
            ChannelHeaderFormatter.formatCreationTime(message = message, context = rootView.context)
        }

        dateView.setStringOrGone(creationTime)

        textView.setStringOrGone(message.text)

        attachmentsView.setDataOrGone(message.attachments)
        attachmentsView.listener = onAttachmentClickListener

        if (mode == ChannelEffect.Navigate) {

            // Uses the same grouping test as the time label. INVISIBLE keeps the avatar's space so
            // that grouped messages stay aligned, while GONE collapses the name.
            if (areUserEqual && minutesDiff != null && minutesDiff <= 5) {
                avatarView.setVisibility(View.INVISIBLE)
                userNameView.setVisibility(View.GONE)
            } else {

                userNameView.setVisibility(View.VISIBLE)
                userNameView.setText(message.user?.fullName)

                avatarView.setVisibility(View.VISIBLE)
                val thumbnail = message.user?.thumbnailURL
                if (thumbnail == null) {
                    // Cancels any load still pending from an earlier bind so that it cannot
                    // overwrite the default image later.
                    picasso?.cancelRequest(avatarView)
                    avatarView.setImageResource(R.drawable.ic_default_image_profile)
                } else {
                    // Throws if the default profile drawable cannot be resolved, because
                    // loadAvatar needs a non-null placeholder.
                    val placeholder = requireNotNull(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(rootView.context, R.drawable.ic_default_image_profile)
                    )
                    loadAvatar(thumbnail, placeholder)
                }
            }
        } else {
            // Outside Navigate mode, the name and avatar take no space at all.
            avatarView.setVisibility(View.GONE)
            userNameView.setVisibility(View.GONE)
        }
    }

    override fun getCount(): Int {
        val areUserEqual = currentMessage?.user?.id == previousMessage?.user?.id

        val diff = currentMessage?.let { ChannelHeaderFormatter.getTimeDiff(it, previousMessage) }
        val minutesDiff = diff?.let { TimeUnit.MILLISECONDS.toMinutes(it) }

        // Worked example for the same sender: a gap under 3 minutes gives the small space and 3 to
        // 5 minutes give the medium space. Any other case gives the big space.
        val space = if (areUserEqual && minutesDiff != null && minutesDiff < 3) {
            itemView.context.resources.getDimensionPixelSize(R.dimen.conversation_small_space)
        } else if (areUserEqual && minutesDiff != null && minutesDiff <= 5) {
            itemView.context.resources.getDimensionPixelSize(R.dimen.conversation_medium_space)
        } else {
            itemView.context.resources.getDimensionPixelSize(R.dimen.conversation_big_space)
        }
        return space
    }

    companion object Factory {
        fun create(parent: ViewGroup): ConversationOtherUserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.item_conversation_other_user, parent, false)
            return ConversationOtherUserViewHolder(view)
        }
    }

    interface OnMessageClickListener {
        fun onClick(message: ChatMessage)
    }
}
