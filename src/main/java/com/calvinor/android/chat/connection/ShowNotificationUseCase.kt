/*
 * Hands one incoming chat message to the notification sink. The request values are fixed at
 * construction, so each message needs a new task instance. When run is called, it passes the
 * sender, id, text, creation time and channel to notifyNewMessage. It then reports the single
 * ShowNotificationResponse.
 */
package com.calvinor.android.chat.connection

import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import java.util.Date

class ShowNotificationUseCase(
    requestValues: ShowNotificationRequest,
    private val notificationManager: NotificationSink) :
    SimpleTask<ShowNotificationUseCase.ShowNotificationRequest,
        ShowNotificationUseCase.ShowNotificationResponse>(requestValues) {

    class ShowNotificationRequest(
        val sender: ChatUser,
        val message: String,
        val messageId: String,
        val createdAt: Date,
        val channel: ChatChannel) : SimpleTask.SimpleRequestValues {
        /**
         * This folds all five fields with the usual multiplier of 31, matching equals. Two
         * requests with the same text but different message ids are therefore unequal.
         */
        override fun hashCode(): Int {
            var result = sender.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + messageId.hashCode()
            result = 31 * result + createdAt.hashCode()
            result = 31 * result + channel.hashCode()
            return result
        }
        override fun equals(other: Any?): Boolean {
            return this === other || other is ShowNotificationRequest &&
                sender == other.sender &&
                message == other.message &&
                messageId == other.messageId &&
                createdAt == other.createdAt &&
                channel == other.channel
        }
        override fun toString(): String =
            "RequestValues(sender=$sender, message=$message, messageId=$messageId, createdAt=$createdAt, channel=$channel)"
    }

    /**
     * Success carries no data, so one shared object is enough.
     */
    object ShowNotificationResponse : BaseTask.ResponseValues

    override fun run(requestValues: ShowNotificationRequest) {
        // The argument order differs from the request's field order: messageId is passed before
        // message.
        notificationManager.notifyNewMessage(
            requestValues.sender,
            requestValues.messageId,
            requestValues.message,
            requestValues.createdAt,
            requestValues.channel)
        // Success is reported right after notifyNewMessage returns. An exception thrown there
        // would skip it.
        notifySuccess(ShowNotificationResponse)
    }
}
