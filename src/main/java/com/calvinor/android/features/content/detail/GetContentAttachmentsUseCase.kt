/*
 * Loads the documents attached to one widget of a content item in a single repository call, then
 * maps the two result kinds to the task's success or error notification.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class GetContentAttachmentsUseCase(
    private val contentRepository: ContentDataSource,
    requestValues: RequestValues
) : SimpleTask<GetContentAttachmentsUseCase.RequestValues, GetContentAttachmentsUseCase.ResponseValue>(requestValues) {

    class RequestValues(val contentId: String, val widgetId: String, val position: Int) :
        SimpleTask.SimpleRequestValues

    class ResponseValue(val items: List<LocalizedDocument>) : BaseTask.ResponseValues

    override fun run(requestValues: RequestValues) {
        // The true and null arguments are fixed; only the content id, position and widget id vary
        // per request.
        val response = contentRepository.fetchAttachment(
            requestValues.contentId,
            true,
            requestValues.position,
            null,
            requestValues.widgetId
        )

        when (response) {
            is DocumentListLoadResult.Error -> notifyError(response.errorMsg)
            is DocumentListLoadResult.Success -> notifySuccess(ResponseValue(response.items))
        }
    }
}
