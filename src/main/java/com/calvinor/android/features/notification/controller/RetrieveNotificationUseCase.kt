/*
 * Marks one notification as read through NotificationStore when the task runs. It then reports the
 * Boolean that markAsRead returns as the success Response, and it keeps no state beyond the store
 * passed in.
 */
package com.calvinor.android.features.notification.controller

import com.calvinor.android.features.notification.device.NotificationStore
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class RetrieveNotificationUseCase(
    request: Request,
    private val notificationRepository: NotificationStore
) : SimpleTask<RetrieveNotificationUseCase.Request, RetrieveNotificationUseCase.Response>(request) {

    override fun run(requestValues: Request) {
        val notificationId = requestValues.notificationId
        val readed = notificationRepository.markAsRead(notificationId)

        notifySuccess(
            Response(readed)
        )
    }

    class Request(val notificationId: String) : SimpleTask.SimpleRequestValues

    class Response(isRead: Boolean) : BaseTask.ResponseValues
}
