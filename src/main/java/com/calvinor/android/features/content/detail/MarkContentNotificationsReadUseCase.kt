/*
 * Walks the notification controller's current notifications and picks those whose channel type is
 * content, content-comment or interaction and whose content identifier matches the requested id.
 * It calls showNotificationIfPresent on each of them, then always reports success.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class MarkContentNotificationsReadUseCase(
    requestValues: RequestValues,
    private val notificationUseCase: NotificationController
) :
    SimpleTask<MarkContentNotificationsReadUseCase.RequestValues, MarkContentNotificationsReadUseCase.ResponseValue>(
        requestValues
    ) {

    private val notificationTypes = listOf(ChannelType.CONTENT, ChannelType.CONTENT_COMMENT)

    class RequestValues(val contentId: String) : SimpleTask.SimpleRequestValues
    class ResponseValue(typeMissing: Boolean) : BaseTask.ResponseValues

    override fun run(requestValues: RequestValues) {
        val contentId = requestValues.contentId

        // The sequence is lazy, so each notification passes through both filters in turn and no
        // intermediate list is built.
        notificationUseCase.notifications
            .asSequence()
            .filter {
                it.channelType in notificationTypes || it.channelType == ChannelType.INTERACTION
            }
            .filter { data ->
                data.notification.hasContent && data.notification.content?.identifier == contentId
            }
            .forEach { notificationData ->
                notificationUseCase.showNotificationIfPresent(notificationData)
            }

        notifySuccess(ResponseValue(true))
    }
}
