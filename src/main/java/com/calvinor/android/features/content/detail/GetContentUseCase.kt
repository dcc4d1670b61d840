/*
 * Fetches one content record by id through the repository's widget query and converts the API
 * payload into a ContentItem before reporting it.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.common2.DocumentResult
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.content.stream.mapper.ContentMapper
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class GetContentUseCase(
    private val contentRepository: ContentDataSource,
    requestValues: RequestValues
) : SimpleTask<GetContentUseCase.RequestValues, GetContentUseCase.ResponseValue>(requestValues) {

    /**
     * Because these are data classes, request and response get value equality and copy based on
     * their single property.
     */
    data class ResponseValue(val content: ContentItem) : BaseTask.ResponseValues
    data class RequestValues(val contentId: String) : SimpleTask.SimpleRequestValues

    override fun run(requestValues: RequestValues) {
        // An error result forwards its message to notifyError and nothing is mapped; the mapper
        // runs only on success.
        when (val response = contentRepository.queryWidget(requestValues.contentId)) {
            is DocumentResult.ErrorDocument -> notifyError(response.errorMsg)
            is DocumentResult.SuccessDocument -> {
                val entry = ContentMapper.fromApiContent(response.response.content)
                notifySuccess(ResponseValue(entry))
            }
        }
    }
}
