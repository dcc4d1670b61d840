/*
 * Task that loads the sharing status for one piece of content and hands the outcome to the task
 * callback. run calls the service's loadSocialNetworkStatus with the two ids from RequestValues.
 * It then maps ShareResult.Error to notifyError with its message, and ShareResult.Success to a
 * ResponseValue that wraps the ShareableContent.
 */
package com.calvinor.android.features.socialadvocacy.usecase

import com.calvinor.android.features.socialadvocacy.dashboard.ShareResult
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class GetShareableContentUseCase(
    request: RequestValues,
    private val socialAdvocacyRepository: SocialAdvocacyService
) : SimpleTask<GetShareableContentUseCase.RequestValues, GetShareableContentUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {
        when (val result = socialAdvocacyRepository.loadSocialNetworkStatus(
            requestValues.organizationId,
            requestValues.contentInternalId
        )) {
            is ShareResult.Error -> notifyError(result.errorMsg)
            is ShareResult.Success -> notifySuccess(ResponseValue(result.shareableContent))
        }
    }

    /**
     * Both ids are forwarded to the service call unchanged.
     */
    data class RequestValues(
        val organizationId: String,
        val contentInternalId: String
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(val shareableContent: ShareableContent) : BaseTask.ResponseValues
}
