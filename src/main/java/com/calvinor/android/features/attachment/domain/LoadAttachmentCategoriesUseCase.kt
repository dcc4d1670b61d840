/*
 * Loads the entries of one folder from the media service and reports either the service's error
 * message or a filtered list through the task's notify callbacks. The folder is fetched by
 * instance ID. Items that cannot be picked are always dropped, and when the request asks for
 * images only items whose provider is LUM_DRIVE are kept. RequestValues carries the inputs and
 * ResponseValue carries the surviving DocumentCategory list.
 */
package com.calvinor.android.features.attachment.domain

import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.features.attachment.model.DriveProvider
import com.calvinor.android.features.attachment.model.FileLoadResult
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class LoadAttachmentCategoriesUseCase(
    private val mediaPickerRepository: MediaService,
    request: RequestValues
) : SimpleTask<LoadAttachmentCategoriesUseCase.RequestValues, LoadAttachmentCategoriesUseCase.ResponseValue>(
    requestValues = request
) {
    override fun run(request: RequestValues) {
        when (val folder = mediaPickerRepository.getFolder(request.instanceId)) {
            is FileLoadResult.Error -> notifyError(folder.errorMsg)
            is FileLoadResult.Success -> {
                val filteredDocuments = folder.items
                    .filter { it.canPick }
                    .filter {
                        // Any filter other than IMAGES lets every pickable item through, and the
                        // resulting list may be empty.
                        if (request.documentType == MediaFilter.IMAGES) {
                            it.provider == DriveProvider.LUM_DRIVE
                        } else true
                    }
                notifySuccess(
                    ResponseValue(
                        categoryList = filteredDocuments
                    )
                )
            }
        }
    }

    data class RequestValues(
        val instanceId: String,
        val documentType: MediaFilter
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val categoryList: List<DocumentCategory>
    ) : BaseTask.ResponseValues
}
