/*
 * Loads one page of an image-gallery widget's documents and returns it as an ImageGalleryResult.
 * Request building follows the file-list loader: content, widget, language and page size are
 * required, the cursor is optional, and the fields come from ApiDocumentListResponse.FIELDS. Every
 * successful page is written through WidgetImageGallerySyncOperation, with no persistence flag to
 * switch it off, and then a success event is posted. Failures from the response or from an
 * IOException converge on one error message and one error event.
 */
package com.calvinor.android.sync.loaders

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import com.clarins.inside.android.R
import com.calvinor.android.usecase.LoadState.ContentType
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common2.ImageGalleryResult
import com.calvinor.android.content.Clock
import com.calvinor.android.http.model.request.WidgetImageGalleryGetRequest
import com.calvinor.android.http.model.response.ApiDocumentListResponse
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.cache.ResponseCache
import com.calvinor.android.cache.SyncSpec
import com.calvinor.android.sync.batch.WidgetImageGallerySyncOperation
import timber.log.Timber
import java.io.IOException

/**
 * Loader to load the results of a image list widget.
 */
class WidgetImageGallerySync(
    context: Context,
    apiClient: RestApiService,
    refreshResolver: ResponseCache,
    requestEventRepository: RequestEventListener,
    resolver: ContentResolver,
    timeProvider: Clock
) : ContentSyncTask<ImageGalleryResult>(
    context,
    apiClient,
    resolver,
    refreshResolver,
    requestEventRepository,
    timeProvider
) {

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun sync(spec: SyncSpec, syncResult: SyncResult): ImageGalleryResult {
        val contentType = ContentType.WIDGET_IMAGE_GALLERY
        // This event is posted before the spec is read, so a missing required key throws after it
        // has gone out.
        postInProgressEvent(contentType = contentType)
        val contentId: String = requireNotNull(spec.getString("key:contentId"))
        val widgetId: String = requireNotNull(spec.getString("key:widgetId"))
        val cursor: String? = spec.getString("key:cursor")
        val lang: String = requireNotNull(spec.getString("key:lang"))
        // The page size must be present and is converted to Int for the request.
        val maxResults: Int = requireNotNull(spec.getInteger("key:maxResults")).toInt()

        val request = WidgetImageGalleryGetRequest(
            contentId = contentId,
            widgetId = widgetId,
            cursor = cursor,
            lang = lang,
            maxResults = maxResults
        )

        var error: String?

        try {
            val response = apiClient.getWidgetImageGallery(request, ApiDocumentListResponse.FIELDS)

            if (response.isSuccessful) {
                // A new operation is created on each call, bound to the resolver, and it writes
                // before the success event is posted.
                val batch = WidgetImageGallerySyncOperation(resolver)
                batch.applyBatch(
                    listResponse = response.body(),
                    contentId = request.contentId,
                    widgetId = request.widgetId
                )

                postSuccessEvent(contentType = contentType)
                // body() is read twice, once for storage and once for the returned result.
                return ImageGalleryResult.Success(response.body())
            }
            // Only non-successful responses reach this line.
            error = response.getErrorMessage(context)
        } catch (e: IOException) {
            syncResult.stats.numIoExceptions++
            error = context.getString(R.string.ui_error_network)
            Timber.d(e, "Error while synchronizing widget image gallery")
        }

        val errorMessage = when {
            // A blank server message such as "  " is replaced by the generic client error text.
            error.isNullOrBlank() -> context.getString(R.string.ui_error_genericClient)
            else -> error
        }
        postErrorEvent(contentType = ContentType.WIDGET_IMAGE_GALLERY, error = errorMessage)
        return ImageGalleryResult.Error(errorMessage)
    }
}
