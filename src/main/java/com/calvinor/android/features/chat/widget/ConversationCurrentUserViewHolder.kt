/*
 * Renders one message sent by the current user as a RecyclerView row, showing a date header,
 * attachments, text, a send time and a read-status icon. Before calling bind, the caller must set
 * picasso, dateTimeFormatProvider, onClickListener and onAttachmentClickListener, because bind
 * requires picasso to be non-null and reads the lateinit listeners. bind stores the message and
 * its predecessor. The click listener and getCount later read those stored values, so both reflect
 * the last bound message.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.badge.ChannelHeaderFormatter
import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.features.chat.utils.setDataOrGone
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

class ConversationCurrentUserViewHolder(item: View) :
    RecyclerView.ViewHolder(item),
    ChatItemCounter {

    /**
     * Nullable, but bind throws if it is still null, because it is passed to attachmentsView on
     * every bind.
     */
    var picasso: Picasso? = null

    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var onClickListener: OnMessageClickListener

    lateinit var onAttachmentClickListener: AttachmentView.Listener

    private val rootView: View = item

    /**
     * Written only by bind. A click that arrives before the first bind makes requireNotNull throw.
     */
    private var currentMessage: ChatMessage? = null
    private var previousMessage: ChatMessage? = null

    private val dateView: TextView = item.findViewById(R.id.conversation_current_user_item_date)
    private val dateHeaderView: TextView = item.findViewById(R.id.conversation_date_header)
    private val statusIconView: ConversationStateImageView =
        item.findViewById(R.id.conversation_current_user_item_status_icon)
    private val textView: TextView = item.findViewById(R.id.conversation_current_user_item_text)
    private val attachmentsView: AttachmentView = item.findViewById(R.id.attachments_view)

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // Ignores clicks while the holder has no adapter position, and clicks that come from
            // any view other than the row root.
            if (adapterPosition != RecyclerView.NO_POSITION && view == rootView) {
                onClickListener.onClick(requireNotNull(currentMessage))
            }
        }
    }

    init {
        item.setOnClickListener(itemClickListener)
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
        // The header is hidden whenever the formatter returns null or blank text, so only the
        // first message of a date group shows it.
        dateHeaderView.setVisibleOrGone(!dateHeader.isNullOrBlank())

        val payload = message.attachments
        attachmentsView.setDataOrGone(payload)
        // Reassigned on every bind so that a recycled holder always reports to the listener
        // currently set.
        attachmentsView.listener = onAttachmentClickListener

        val diff = ChannelHeaderFormatter.getTimeDiff(message, next)
        // toMinutes truncates, so a gap of 359999 ms becomes 5 minutes and still hides the time.
        val minutesDiff = diff?.let { TimeUnit.MILLISECONDS.toMinutes(it) }
        // Time is shown when there is no next message, no time difference, a next message from
        // another user, or a gap of more than 5 minutes; a gap of exactly 5 minutes hides it.
        val creationTime = if (minutesDiff == null || minutesDiff > 5 || message.user?.id != next?.user?.id) {
            ChannelHeaderFormatter.formatCreationTime(message = message, context = rootView.context)
        } else {
            null
        }

        dateView.setStringOrGone(creationTime)
        // The read flag is set even when the icon is hidden, because the icon's visibility follows
        // the time label.
        statusIconView.read = message.isReadByAll
        statusIconView.setVisibleOrGone(creationTime != null)

        textView.setStringOrGone(message.text)
    }

    override fun getCount(): Int {
        // Compares against the previous message, whereas bind compares against the next one. Two
        // null user ids count as the same sender.
        val areUserEqual = currentMessage?.user?.id == previousMessage?.user?.id

        val diff = currentMessage?.let { ChannelHeaderFormatter.getTimeDiff(it, previousMessage) }
        val minutesDiff = diff?.let { TimeUnit.MILLISECONDS.toMinutes(it) }

        // Worked example for the same sender: a 2-minute gap gives the small space, 3 to 5 minutes
        // give the medium space, and 6 minutes, a different sender or no time difference give the
        // big space.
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
        fun create(parent: ViewGroup): ConversationCurrentUserViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row itself. The parent is still
            // passed so that the layout params are resolved.
            val view =
                inflater.inflate(R.layout.item_conversation_current_user, parent, false)
            return ConversationCurrentUserViewHolder(view)
        }
    }

    interface OnMessageClickListener {
        fun onClick(message: ChatMessage)
    }
}
