/*
 * Task that walks the NotificationController's notifications, passes each one on the
 * SOCIAL_ADVOCACY channel to showNotificationIfPresent, then reports success. The work happens
 * inside run, and it always reports success with true, whether many, one or no notifications
 * matched.
 */
package com.calvinor.android.features.socialadvocacy.usecase

import com.calvinor.android.features.notification.channel.ChannelType
import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class ClearSocialAdvocacyNotificationsUseCase(
    private val notificationUseCase: NotificationController,
    request: RequestValues
) : SimpleTask<ClearSocialAdvocacyNotificationsUseCase.RequestValues,
    ClearSocialAdvocacyNotificationsUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {
        val notificationData = notificationUseCase.notifications
        // This is a lazy sequence, so the filter runs only as forEach pulls items.
        val socialAdvocacyNotifications = notificationData.asSequence()
                .filter { it.channelType == ChannelType.SOCIAL_ADVOCACY }
        socialAdvocacyNotifications.forEach { notificationUseCase.showNotificationIfPresent(it) }
        notifySuccess(ResponseValue(true))
    }

    class RequestValues : SimpleTask.SimpleRequestValues

    class ResponseValue(success: Boolean) : BaseTask.ResponseValues
}
