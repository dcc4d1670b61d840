/*
 * Fetches URL information for an iframe widget's address and returns it as an ApiResult. On a
 * successful response the link is stored for the content and widget through
 * WidgetIframeSyncOperation, and then a success event is posted. Unsuccessful responses and
 * network errors both end in a single error event and an ApiResult.Error. The events carry only
 * the content type, not the widget ID.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ApiResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.UrlInfoGetRequest
import com.calvinor.android.http.model.response.ApiLinkResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.batch.WidgetIframeSyncOperation
import timber.log.Timber
import java.io.IOException

/**
 * Loader to load the URL info of an iframe widget.
 */
class WidgetIframeSync(
    context: Context,
    apiClient: RestApiService,
    resolver: ContentResolver,
    refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    timeProvider: Clock
) : ContentSyncTask<ApiResult>(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    override fun sync(spec: SyncSpec, syncResult: SyncResult): ApiResult {
        val contentId: String = requireNotNull(spec.getString("key:contentId"))
        val widgetId: String = requireNotNull(spec.getString("key:widgetId"))
        // All three keys are required, and a missing one throws before the in-progress event is
        // posted.
        val url: String = requireNotNull(spec.getString("key:url"))
        val contentType = ContentType.WIDGET_IFRAME

        postInProgressEvent(contentType = contentType)

        var error: String?

        try {
            val request = UrlInfoGetRequest(
                url = url
            )
            val response = apiClient.getUrlInfo(request, ApiLinkResponse.FIELDS)
            // The body is read before the status check but is used only on the success branch.
            val link = response.body()

            if (response.isSuccessful) {
                // The content and widget IDs are used only here, to place the stored link; the API
                // request carries just the URL.
                WidgetIframeSyncOperation(
                    contentId = contentId,
                    widgetId = widgetId,
                    resolver = resolver
                ).sync(link)

                postSuccessEvent(contentType = contentType)

                return ApiResult.Success(link)
            } else {
                error = response.getErrorMessage(context)
            }
        } catch (e: IOException) {
            // Only IOException is counted and caught here; other exception types propagate without
            // an error event.
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing WidgetIframe")
        }

        val errorMessage = when {
            // A null or blank message falls back to the generic client error text.
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }

        postErrorEvent(contentType = ContentType.WIDGET_IFRAME, error = errorMessage)

        return ApiResult.Error(errorMessage)
    }
}
