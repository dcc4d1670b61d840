/*
 * Task that shares one piece of content to a social network with the given share text and reports
 * the outcome. run passes the organization id, content id, network id and text to the service's
 * loadSocialFeed. It then turns ShareContentResult.Success into the Success singleton and
 * ShareContentResult.Error into an ErrorValue.
 */
package com.calvinor.android.features.socialadvocacy.usecase

import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentError
import com.calvinor.android.features.socialadvocacy.dashboard.ShareContentResult
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Extends BaseTask with its own ErrorValue type, so the error callback gets the message together
 * with the list of ShareContentError items rather than a plain string.
 */
class ShareContentUseCase(
    request: RequestValues,
    private val socialAdvocacyRepository: SocialAdvocacyService
) : BaseTask<ShareContentUseCase.RequestValues, ShareContentUseCase.Success, ShareContentUseCase.ErrorValue>(request) {

    override fun run(requestValues: RequestValues) {
        when (val result = socialAdvocacyRepository.loadSocialFeed(
            requestValues.organizationId,
            requestValues.shareableContentId,
            requestValues.socialNetworkId,
            requestValues.shareText
        )) {
            is ShareContentResult.Error -> notifyError(ErrorValue(result.message, result.errors))
            is ShareContentResult.Success -> notifySuccess(Success)
        }
    }

    data class RequestValues(
        val organizationId: String,
        val shareableContentId: String,
        val socialNetworkId: String,
        val shareText: String
    ) : SimpleTask.SimpleRequestValues

    object Success : BaseTask.ResponseValues

    data class ErrorValue(
        val message: String,
        val errors: List<ShareContentError>
    ) : BaseTask.ResponseValues
}
