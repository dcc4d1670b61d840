/*
 * Loads one page of a file-list widget's documents and reports the outcome as a
 * WidgetFileListResult. The spec supplies the content, widget, language, page size and an optional
 * cursor, and the call requests the fields named by ApiDocumentListResponse.FIELDS. When
 * persistence is enabled in the spec, a successful page is written through WidgetFileListBatch via
 * the content resolver before the success event is posted. Otherwise the body is only returned.
 * Network failures and unsuccessful responses share one path that resolves a message and posts an
 * error event.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.WidgetFileListResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.WidgetFileListGetRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.batch.WidgetFileListBatch
import timber.log.Timber
import java.io.IOException

/**
 * Loader to load the results of a file list widget.
 */
class WidgetFileListSync(
    context: Context,
    apiClient: RestApiService,
    refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    resolver: ContentResolver,
    timeProvider: Clock
) : ContentSyncTask<WidgetFileListResult>(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun sync(spec: SyncSpec, syncResult: SyncResult): WidgetFileListResult {
        val contentType = ContentType.WIDGET_FILE_LIST
        // The in-progress event goes out before the spec keys are read, so a missing required key
        // throws after this event has been posted.
        postInProgressEvent(contentType = contentType)
        val contentId: String = requireNotNull(spec.getString("key:contentId"))
        val widgetId: String = requireNotNull(spec.getString("key:widgetId"))
        // The cursor is optional, and a null cursor is passed to the request as is.
        val cursor: String? = spec.getString("key:cursor")
        val lang: String = requireNotNull(spec.getString("key:lang"))
        // requireNotNull fails when the page size is absent; otherwise the value is converted to
        // Int for the request.
        val maxResults: Int = requireNotNull(spec.getInteger("key:maxResults")).toInt()

        val request = WidgetFileListGetRequest(
            contentId = contentId,
            widgetId = widgetId,
            cursor = cursor,
            lang = lang,
            maxResults = maxResults
        )

        // A missing flag counts as false, so nothing is stored unless the spec sets it to true.
        val enableCache: Boolean = spec.getBoolean("key:enablePersistence") ?: false
        var error: String?

        try {
            val response = apiClient.getWidgetFileList(request, ApiDocumentListResponse.FIELDS)
            if (response.isSuccessful) {
                // The batch write runs before the success event is posted.
                if (enableCache) {
                    val batch = WidgetFileListBatch(resolver)
                    batch.applyBatch(
                        listResponse = response.body(),
                        contentId = request.contentId,
                        widgetId = request.widgetId
                    )
                }
                postSuccessEvent(contentType = contentType)
                return WidgetFileListResult.Success(response.body())
            }
            // Only unsuccessful responses reach this line, since the success branch returns.
            error = response.getErrorMessage(context)
        } catch (e: IOException) {
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing widget file list")
        }

        // A null or blank message, such as "" or "  ", falls back to the generic client error
        // string.
        val errorMessage = when {
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }
        // The error event is posted under WIDGET_FILE_LIST, so the in-progress
        // and error events carry the same content type.
        postErrorEvent(contentType = contentType, error = errorMessage)
        return WidgetFileListResult.Error(errorMessage)
    }
}
