/*
 * Loads one page of a document listing and reports it through request events keyed by a hash of
 * the query. The required spec values are read first, then the in-progress event is posted. The
 * API call's outcome becomes either a success result with the body or an error result with a
 * non-blank message, each with its matching event.
 */
package com.calvinor.android.sync.loaders

import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.api.RestApiService
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.common2.DocumentListResult
import com.calvinor.android.http.model.FileKind
import com.calvinor.android.http.model.request.DocumentListRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.LoadState
import timber.log.Timber
import java.io.IOException
import java.util.Objects

class DocumentListSyncTask(context: Context, apiClient: RestApiService, requestEventRepository: RequestEventListener) : SyncTask<DocumentListResult>(context, apiClient, requestEventRepository) {
    override fun sync(syncSpec: SyncSpec, syncResult: SyncResult): DocumentListResult {
        val docPath = requireNotNull(syncSpec.getString("key:docPath"))
        // Kinds that FileKind.matcherOf cannot match are dropped. A missing list stays null rather
        // than empty, which also changes the hash below.
        val searchTypes = syncSpec.getStringList("key:searchTypes")?.mapNotNull { FileKind.matcherOf(it) }
        val serializedProperties = syncSpec.getString("key:serializedProperties")

        // Event id derived from the query parameters
        val requestEventId = Objects.hash(docPath, searchTypes, serializedProperties).toString()

        val type = LoadState.ContentType.DOCUMENT_LIST
        postInProgressEvent(type, requestEventId)

        var errorMessage: String? = null
        try {
            // lang and maxResults are required here, inside the try block. A missing one throws
            // IllegalArgumentException, which the IOException handler does not catch, so no error
            // event follows the in-progress one.
            val response = apiClient.getDocumentList(
                DocumentListRequest(
                    cursor = syncSpec.getString("key:cursor"),
                    docPath = docPath,
                    lang = requireNotNull(syncSpec.getString("key:lang")),
                    maxResults = requireNotNull(syncSpec.getInteger("key:maxResults")),
                    searchTypes = searchTypes,
                    serializedProperties = serializedProperties,
                    sortOrder = syncSpec.getStringList("key:sortOrder"),
                ),
                ApiDocumentListResponse.FIELDS
            )

            if (response.isSuccessful) {
                postSuccessEvent(type, requestEventId)
                return DocumentListResult.Success(response.body())
            }
            errorMessage = response.getErrorMessage(context)
        } catch (e: IOException) {
            syncResult.stats.numIoExceptions++
            errorMessage = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing document list")
        }

        val message = if (errorMessage.isNullOrBlank()) {
            context.getString(R.string.ui_error_genericClient)
        } else {
            errorMessage
        }
        postErrorEvent(type, message, requestEventId)
        return DocumentListResult.Error(message)
    }
}
