/*
 * Builds the texts for a chat conversation: a date header above a message, the message's time of
 * day, and the gap to the previous message. Calendar day and year are compared in the device's
 * default time zone.
 */
package com.calvinor.android.chat.badge

import android.content.Context
import android.text.format.DateUtils
import com.clarins.inside.android.R
import com.calvinor.android.chat.model.ChatMessage
import com.calvinor.android.text.relative.RelativeDateFormats
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.date.Instant
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object ChannelHeaderFormatter {

    /**
     * Returns null when the message has no creation date or falls on the same calendar day as the
     * previous message, so a header appears only where the day changes.
     */
    fun formatDateHeader(
        message: ChatMessage,
        context: Context,
        dateTimeFormatProvider: DateTimeFormatProvider,
        previousMessage: ChatMessage?
    ): String? {
        val messageDate = message.createdAt ?: return null
        val previousMessageCreatedAt = previousMessage?.createdAt

        val today = Date()
        // This is exactly 24 hours before now: at 00:30 it gives 00:30 of the previous day, which
        // isSameDay counts as that day.
        val yesterday = Date(today.time - TimeUnit.DAYS.toMillis(1))
        // The first message always gets a header. A message from another year gets the month-day
        // form, and that check comes before the today and yesterday checks.
        if (previousMessageCreatedAt == null) return if (!isSameYear(today, messageDate)) {
            RelativeDateFormats.formatMonthDay(dateTimeFormatProvider, Instant.ofEpochMillis(messageDate.time))
        } else if (isSameDay(today, messageDate)) {
            context.getString(R.string.ui_chat_conversation_header_today)
        } else if (isSameDay(yesterday, messageDate)) {
            context.getString(R.string.ui_chat_conversation_header_yesterday)
        } else {
            RelativeDateFormats.formatDateAndTime(dateTimeFormatProvider, Instant.ofEpochMillis(messageDate.time))
        }

        // déjà formaté
        if (isSameDay(messageDate, previousMessageCreatedAt)) return null


        // Unlike the first-message path, this path has no year check, so any older day uses the
        // date-and-time form.
        return when {
            isSameDay(today, messageDate) -> {
                context.getString(R.string.ui_chat_conversation_header_today)
            }
            isSameDay(yesterday, messageDate) -> {
                context.getString(R.string.ui_chat_conversation_header_yesterday)
            }
            else -> {
                RelativeDateFormats.formatDateAndTime(dateTimeFormatProvider, Instant.ofEpochMillis(messageDate.time))
            }
        }
    }

    fun formatCreationTime(message: ChatMessage, context: Context): String? {
        val date = message.createdAt ?: return null

        return DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_TIME)
    }

    /**
     * Returns null if either date is missing. Because of abs, the order does not matter: 10:05 and
     * 10:00 give 300000 ms either way.
     */
    fun getTimeDiff(message: ChatMessage, previousMessage: ChatMessage?): Long? {
        val date = message.createdAt ?: return null
        val prevDate = previousMessage?.createdAt ?: return null

        return abs(date.time - prevDate.time)
    }

    /**
     * Only the calendar fields are compared, so 23:59 and 00:01 of the next day give false even
     * though they are two minutes apart.
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply { time = date1 }
        val cal2 = Calendar.getInstance().apply { time = date2 }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    fun isSameYear(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance().apply { time = date1 }
        val cal2 = Calendar.getInstance().apply { time = date2 }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    }
}
