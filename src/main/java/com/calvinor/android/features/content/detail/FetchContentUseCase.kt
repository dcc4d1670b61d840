/*
 * Queries one content item for the current organization. It reports only whether the repository
 * read succeeded, because the success response carries no data.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.common2.MandatoryReadResult
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class FetchContentUseCase(
    private val contentRepository: ContentDataSource,
    private val ownerDataSource: SocialNetworkViewModel,
    requestValues: RequestValues
) :
    SimpleTask<FetchContentUseCase.RequestValues, FetchContentUseCase.ResponseValue>(requestValues) {

    class ResponseValue : BaseTask.ResponseValues

    class RequestValues(val contentId: String) : SimpleTask.SimpleRequestValues

    override fun run(requestValues: RequestValues) {
        // Without a state, or without an organization in it, run returns without querying and
        // calls neither notifySuccess nor notifyError.
        val state = ownerDataSource.state ?: return
        state.organization?.let { network ->
            fetchContent(network.id, requestValues.contentId)
        }
    }

    private fun fetchContent(organizationId: String, contentId: String) {

        // The when covers both result kinds: Error forwards the repository's message, and Success
        // discards the returned data.
        when (val response = contentRepository.queryItem(organizationId, contentId)) {
            is MandatoryReadResult.Error -> notifyError(response.errorMsg)
            is MandatoryReadResult.Success -> notifySuccess(ResponseValue())
        }

    }
}
