/*
 * A single entry point to the social advocacy service and the notification controller. Fetching
 * shareable content, sharing, and dismissing notifications each build a new task and pass it,
 * along with the callback, to apiTaskHandler. The two dashboard loaders skip the handler: they
 * call the service directly and return its DashboardResponse to the caller.
 */
package com.calvinor.android.features.socialadvocacy.usecase

import com.calvinor.android.features.notification.controller.NotificationController
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardResponse
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class SocialAdvocacyUseCases(
    private val socialAdvocacyRepository: SocialAdvocacyService,
    private val notificationUseCase: NotificationController,
    private val apiTaskHandler: TaskHandler
) {

    fun fetchShareableContent(
        request: GetShareableContentUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<GetShareableContentUseCase.ResponseValue>
    ) {
        apiTaskHandler.execute(GetShareableContentUseCase(request, socialAdvocacyRepository), callback)
    }

    fun getSocialDashboard(
        organizationId: String,
        pageSize: Int
    ): DashboardResponse {
        // This passes a null cursor, which is the only difference from getSocialDashboardPage. It
        // runs on the caller's thread, not through apiTaskHandler.
        return socialAdvocacyRepository.loadSocialDashboard(
            organizationId,
            pageSize,
            null)
    }

    fun getSocialDashboardPage(
        organizationId: String,
        pageSize: Int,
        loadMoreCursor: String
    ): DashboardResponse {
        // The non-null loadMoreCursor is forwarded unchanged alongside the same organization id
        // and page size.
        return socialAdvocacyRepository.loadSocialDashboard(
            organizationId,
            pageSize,
            loadMoreCursor)
    }

    fun dismissNotifications(
        request: ClearSocialAdvocacyNotificationsUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<ClearSocialAdvocacyNotificationsUseCase.ResponseValue>?
    ) {
        // Unlike the other two task methods, the callback here is nullable, and it is forwarded as
        // is to apiTaskHandler.
        apiTaskHandler.execute(ClearSocialAdvocacyNotificationsUseCase(notificationUseCase, request), callback)
    }

    fun shareContent(
        request: ShareContentUseCase.RequestValues,
        callback: BaseTask.Callback<ShareContentUseCase.Success, ShareContentUseCase.ErrorValue>
    ) {
        apiTaskHandler.execute(ShareContentUseCase(request, socialAdvocacyRepository), callback)
    }
}
