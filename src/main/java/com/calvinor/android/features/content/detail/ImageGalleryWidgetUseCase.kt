/*
 * Builds one image gallery widget for a content item by joining attachments fetched from the
 * repository with the gallery row read from the local widget cursor. run fetches the attachments
 * first, passing count, and an Error result ends the task through notifyError. Otherwise it keeps
 * only FileDocument items and opens the widget cursor. It groups the rows via
 * ImageGalleryItemCursor, registers the NOT_NULL filter and ImageGalleryTypeMatcher, converts the
 * rows, and copies the image list onto the first gallery. The gallery, or null when no row exists,
 * goes to notifySuccess.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.content.detail.ContentWidgetDocumentColumns as ImageGalleryColumns
import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.attachment.model.DocumentListLoadResult as DocumentListResponse
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class ImageGalleryWidgetUseCase(
    private val contentRepository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    request: ImageGalleryWidgetRequest
) :
    SimpleTask<ImageGalleryWidgetUseCase.ImageGalleryWidgetRequest, ImageGalleryWidgetUseCase.ImageGalleryWidgetResponse>(
        request
    ) {

    /**
     * Compares the column's string with the gallery type string. A null cursor or a null value
     * gives null, which never matches.
     */
    private class ImageGalleryTypeMatcher(private val type: String) : CursorFilter() {
        override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
            return cursor?.getString(columnIndex) == type
        }
    }

    /**
     * The outer level is keyed on the widget-id column, and each section returned by
     * getSectionCursor is rewrapped on the item-id column.
     */
    private class ImageGalleryItemCursor(

        private val itemIdColumn: Int,
        cursor: Cursor?,
        typeColumn: Int,
        rowCursor: Cursor,
        widgetIdColumn: Int

    ) : ColumnCursor(rowCursor, widgetIdColumn) {

        override fun getSectionCursor(): ColumnCursor {
            return ColumnCursor(super.getSectionCursor(), itemIdColumn)
        }
    }

    override fun run(requestValues: ImageGalleryWidgetRequest) {
        val localResult = contentRepository.fetchAttachments(
            requestValues.contentId, requestValues.count,
            null, requestValues.widgetId
        )

        // Every result other than Error is treated as Success, and the cast below throws if any
        // other subtype arrives.
        when (localResult) {
            is DocumentListResponse.Error -> notifyError(localResult.errorMsg)
            else -> {
                // filterIsInstance drops every document kind except FileDocument. An empty list
                // still produces a gallery, only with an empty imageList.
                val imageList = (localResult as DocumentListResponse.Success).items
                    .filterIsInstance(LocalizedDocument.FileDocument::class.java)

                // The attachments are loaded before this query runs, so they are fetched even when
                // no gallery row turns up and the response carries null.
                val imageGallery = contentRepository.queryFiltered(
                    requestValues.contentId,
                    requestValues.widgetId,
                    ImageGalleryColumns.getColumns()
                ).use { cursor ->

                    if (cursor.moveToFirst()) {
                        // getColumnIndex gives -1 for any name missing from
                        // ImageGalleryColumns.getColumns(), so these names and that projection
                        // must agree.
                        val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                        val widgetTypeColumn = cursor.getColumnIndex("content_widget_type")
                        val imagesItemIdColumn = cursor.getColumnIndex("content_widget_item_id")

                        val imageItemCursor = ImageGalleryItemCursor(
                            imagesItemIdColumn,
                            cursor,
                            widgetIdColumn,
                            cursor,
                            widgetIdColumn
                        )

                        val imageMatcher = ImageGalleryTypeMatcher(ApiComponent.WidgetType.IMAGE_GALLERY.matcher)

                        val rowSet = CursorStream.of(imageItemCursor)
                        rowSet.filter(widgetIdColumn, CursorFilter.NOT_NULL)
                        rowSet.filter(widgetTypeColumn, imageMatcher)

                        val list = rowSet.map { it.toWidget(userImageUrlBuilder) as Widget.ImageGallery }

                        // For example, three FileDocuments and two gallery rows give the first
                        // row's gallery holding all three images. The second row is discarded.
                        if (list.size > 0) {
                            val firstImageGallery = list[0].copy(imageList = imageList)
                            firstImageGallery
                        } else null

                    } else
                        null

                }

                // notifySuccess fires for a null gallery as well, so callers must handle a missing
                // widget on the success path.
                notifySuccess(ImageGalleryWidgetResponse(imageGallery))
            }
        }
    }

    class ImageGalleryWidgetRequest(val contentId: String, val widgetId: String, val count: Int) :
        SimpleRequestValues

    class ImageGalleryWidgetResponse(val widget: Widget.ImageGallery?) : BaseTask.ResponseValues
}
