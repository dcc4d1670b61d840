/*
 * Gives the attachment picker one entry point to the media service. startLoad builds a
 * LoadAttachmentCategoriesUseCase, hands it to the task handler with the caller's callback, and
 * returns it. The two paging methods call loadDocuments directly and return its result
 * synchronously. Paging starts with searchFirstPage and continues with loadMorePage.
 */
package com.calvinor.android.features.attachment.domain

import com.calvinor.android.features.attachment.model.DocumentListLoadResult
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler

class MediaPickerInteractor(
    private val mediaPickerRepository: MediaService,
    private var apiTaskHandler: TaskHandler
) {

    fun startLoad(
        request: LoadAttachmentCategoriesUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<LoadAttachmentCategoriesUseCase.ResponseValue>
    ): LoadAttachmentCategoriesUseCase {
        return LoadAttachmentCategoriesUseCase(mediaPickerRepository, request).apply {
            apiTaskHandler.execute(this, callback)
        }
    }

    fun searchFirstPage(
        docPath: String,
        searchTypes: MediaFilter,
        pageSize: Int,
        query: String?
    ): DocumentListLoadResult {
        // No cursor is passed, so loading starts from the first page.
        return mediaPickerRepository.loadDocuments(docPath, searchTypes, query, pageSize, null, null)
    }

    fun loadMorePage(
        docPath: String,
        searchTypes: MediaFilter,
        pageSize: Int,
        loadMoreCursor: String,
        query: String?
    ): DocumentListLoadResult {
        // loadDocuments takes query before pageSize, unlike this method's parameter order.
        return mediaPickerRepository.loadDocuments(docPath, searchTypes, query, pageSize, null, loadMoreCursor)
    }
}
