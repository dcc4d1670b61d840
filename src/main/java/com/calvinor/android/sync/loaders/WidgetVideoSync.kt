/*
 * Fetches a video widget's data and returns it as a VideoDataResult. The request names the content
 * and widget and asks for the fields in ApiWidgetVideoDataGetResponse.FIELDS. A successful body is
 * stored through WidgetVideoDataSyncOperation before the success event is posted. Unsuccessful
 * responses and IOExceptions share one error path that resolves a message, posts the error event
 * and returns the error result.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.VideoDataResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.WidgetVideoDataGetRequest
import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.batch.WidgetVideoDataSyncOperation
import timber.log.Timber
import java.io.IOException

/**
 * Loader to load the data of a video widget.
 */
class WidgetVideoSync(
    context: Context,
    apiClient: RestApiService,
    resolver: ContentResolver,
    refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    timeProvider: Clock
) : ContentSyncTask<VideoDataResult>(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    override fun sync(spec: SyncSpec, syncResult: SyncResult): VideoDataResult {
        val contentId: String = requireNotNull(spec.getString("key:contentId"))
        // Both keys are required and are checked before any event is posted.
        val widgetId: String = requireNotNull(spec.getString("key:widgetId"))
        val contentType = ContentType.WIDGET_VIDEO

        postInProgressEvent(contentType = contentType)

        var error: String?

        try {
            val request = WidgetVideoDataGetRequest(
                contentId = contentId,
                widgetId = widgetId
            )
            val response = apiClient.getWidgetVideoData(request, ApiWidgetVideoDataGetResponse.FIELDS)
            // The body is read before the status check but is used only when the response
            // succeeds.
            val video = response.body()

            if (response.isSuccessful) {
                val batch = WidgetVideoDataSyncOperation(resolver)
                // Storage runs before the success event is posted and before the result is
                // returned.
                batch.sync(video)

                postSuccessEvent(contentType = contentType)

                return VideoDataResult.Success(video)
            } else {
                error = response.getErrorMessage(context)
            }
        } catch (e: IOException) {
            // This increments the sync stats' I/O error count, and the network error string
            // replaces any server message.
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing WidgetVideo")
        }

        val errorMessage = when {
            // A null or blank message, such as "", becomes the generic client error text.
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }

        postErrorEvent(contentType = ContentType.WIDGET_VIDEO, error = errorMessage)

        return VideoDataResult.Error(errorMessage)
    }
}
