/*
 * Fetches mandatory-read data for a page in an organization, stores it through
 * WidgetMandatoryReadSyncOperation and returns a MandatoryReadResult. A successful response and an
 * HTTP 404 both count as success. In the 404 case a placeholder record is built for the content
 * ID, and that record is stored and returned instead. Any other unsuccessful status, or an
 * IOException, goes to the shared error path, which posts one error event.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.MandatoryReadResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.batch.WidgetMandatoryReadSyncOperation
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Loader to load the result of a Mandatory Read of a page with a mandatory read widget.
 */
class WidgetMandatoryReadSync(
    context: Context,
    apiClient: RestApiService,
    resolver: ContentResolver,
    refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    timeProvider: Clock
) : ContentSyncTask<MandatoryReadResult>(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    override fun sync(spec: SyncSpec, syncResult: SyncResult): MandatoryReadResult {
        val organizationId: String = requireNotNull(spec.getString("key:organizationId"))
        val contentId: String = requireNotNull(spec.getString("key:contentId"))
        // Both IDs are required and are checked before the in-progress event is posted.
        val contentType = ContentType.WIDGET_MANDATORY_READ

        postInProgressEvent(contentType = contentType)

        var error: String?

        try {
            // The organization ID is used only in the request; the placeholder stored on a 404
            // carries just the content ID.
            val request = WidgetMandatoryReadDataRequest(
                organizationId = organizationId,
                contentId = contentId
            )

            val response = apiClient.getMandatoryReadData(request)
            // The body is read before the status check, and on a 404 it is ignored in favour of
            // the placeholder.
            val mandatoryRead = response.body()

            if (response.isSuccessful) {
                WidgetMandatoryReadSyncOperation(resolver = resolver)
                    .sync(mandatoryRead)

                postSuccessEvent(contentType = contentType)

                return MandatoryReadResult.Success(mandatoryRead)
            } else {
                // Only a 404 gets this treatment; a 403 or a 500, for example, falls to the error
                // branch with the server's message.
                if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                    // no mandatory read yet: store an empty one
                    val emptyMandatoryRead = ApiWidgetMandatoryReadDataResponse(contentId, null)
                    // The placeholder goes through the same store step and success event as a real
                    // response, so the caller receives Success either way.
                    WidgetMandatoryReadSyncOperation(resolver = resolver)
                        .sync(emptyMandatoryRead)

                    postSuccessEvent(contentType = contentType)

                    return MandatoryReadResult.Success(emptyMandatoryRead)
                } else {
                    error = response.getErrorMessage(context)
                }
            }
        } catch (e: IOException) {
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing WidgetMandatoryRead")
        }

        val errorMessage = when {
            // A null or blank message falls back to the generic client text.
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }

        postErrorEvent(contentType = ContentType.WIDGET_MANDATORY_READ, error = errorMessage)
        return MandatoryReadResult.Error(errorMessage)
    }
}
