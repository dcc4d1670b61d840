/*
 * Binds chat channels into list rows. The adapter keeps a copy of the channel list and the current
 * user, and reports no rows until that user is set, so a row is never bound without one. Each
 * inner holder reads the adapter's listener, Picasso and date formats. It picks the newest message
 * by creation time and compares it with the current user's read time to choose bold or normal
 * text.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.badge.ChannelHeaderFormatter
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.date.Instant
import com.calvinor.android.widget.setStringOrGone
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * The channels of the chat list and of the channel search: each row shows the conversation header
 * (ConversationTitleView), the last message and its time, in bold while the current user has not
 * read it. Rows need the current user (setCurrentUser) to tell the other members apart.
 */
class GroupChannelAdapter(
    private val context: Context,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val picasso: Picasso,
) : RecyclerView.Adapter<GroupChannelAdapter.ChannelViewHolder>() {

    interface OnChannelClickListener {
        fun onChannelClick(channel: ChatChannel?)
    }

    var listener: OnChannelClickListener? = null

    private var channels: List<ChatChannel> = emptyList()

    private var currentUser: ChatUser? = null

    /**
     * The JVM name keeps this function from clashing with the setter that the public listener
     * property already compiles to, which takes the same parameter type.
     */
    @JvmName("setClickListener")
    fun setListener(listener: OnChannelClickListener) {
        this.listener = listener
    }

    fun setCurrentUser(user: ChatUser?) {
        currentUser = user
        notifyDataSetChanged()
    }

    fun setChannels(channels: MutableList<ChatChannel>) {
        // Copying means later changes to the caller's mutable list do not reach the adapter until
        // the next call.
        this.channels = channels.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (currentUser == null) 0 else channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_channel, parent, false))

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(channels[position], requireNotNull(currentUser))
    }

    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: ConversationTitleView = view.findViewById(R.id.channel_title)
        private val lastMessageView: TextView = view.findViewById(R.id.channel_last_message)
        private val dateView: TextView = view.findViewById(R.id.channel_date)

        init {
            titleView.setPicasso(picasso)
            // the header opens nothing in a row (it takes clicks for the conversation screen's): a touch on it is the row's
            titleView.isClickable = false
        }

        fun bind(channel: ChatChannel, user: ChatUser) {
            titleView.bind(channel, user)
            // This is set on every bind because holders are recycled; the lambda captures this
            // row's channel.
            itemView.setOnClickListener { listener?.onChannelClick(channel) }
            // A message with no creation date counts as the epoch, so any dated message wins over
            // it; with no messages the text view is hidden.
            val lastMessage = channel.messages.maxByOrNull { it.createdAt ?: Date(0) }
            lastMessageView.setStringOrGone(lastMessage?.text)
            // The date comes from the channel's lastMessageAt, not from the message picked above.
            dateView.setStringOrGone(channel.lastMessageAt?.let { formatDate(it) })
            val lastRead = channel.read.firstOrNull { it.user.id == user.id }?.lastRead
            // Bold when the user has no read time or read before the newest message: read at 10:00
            // with a message at 10:05 gives bold, equal times give normal, and no dated message
            // gives normal.
            val unread = lastMessage?.createdAt?.let { lastRead == null || lastRead.before(it) } ?: false
            lastMessageView.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
        }

        private fun formatDate(date: Date): String {
            val instant = Instant.ofEpochMillis(date.time)
            // A date on the same day as now shows only its time; any other day shows only its
            // date.
            return if (ChannelHeaderFormatter.isSameDay(date, Date())) {
                RelativeDateFormats.formatTimeOnly(dateTimeFormatProvider, instant)
            } else {
                RelativeDateFormats.formatDateOnly(dateTimeFormatProvider, instant)
            }
        }
    }
}
