/*
 * Loads one iframe widget for a content item and attaches a link obtained from the content
 * repository. run calls getInfo first, and only on success opens the local widget cursor. It
 * groups the rows through IframeItemCursor, registers the NOT_NULL filter and IframeTypeMatcher on
 * the row set, and converts the rows to widgets. The first converted widget, with its urlInfo
 * replaced, goes to notifySuccess, or null when no row is found. An Error result goes to
 * notifyError instead.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.content.detail.ContentWidgetIframeColumns as IframesColumns
import android.database.Cursor
import com.calvinor.android.common2.ApiResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.features.content.widget.toLinkModel
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class IframeWidgetUseCase(
    private val contentRepository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    request: IframeWidgetRequest

): SimpleTask<IframeWidgetUseCase.IframeWidgetRequest, IframeWidgetUseCase.IframeWidgetResponse>(request) {

    /**
     * A row matches when the string in the given column equals type exactly. A null cursor or a
     * null column value yields null, which never equals the non-null type, so such rows do not
     * match.
     */
    private class IframeTypeMatcher(private val type: String) : CursorFilter() {
        override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
            return cursor?.getString(columnIndex) == type
        }
    }

    /**
     * Groups rows by the widget-id column; getSectionCursor wraps each section in a further
     * ColumnCursor keyed on the item-id column.
     */
    private class IframeItemCursor(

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

    override fun run(requestValues: IframeWidgetRequest) {

        val contentId = requestValues.contentId
        val widgetId = requestValues.widgetId
        val itemId = requestValues.itemId

        // A result that is neither Success nor Error reaches neither notifySuccess nor
        // notifyError, so the caller gets no callback at all.
        val result = contentRepository.getInfo(contentId, widgetId, itemId)

        if (result is ApiResult.Success) {

            val url = result.response.link

            // use closes the cursor when the block returns or throws, and the block's last
            // expression, a widget or null, becomes iframe.
            val iframe =
                contentRepository.queryFiltered(contentId, widgetId, IframesColumns.getColumns()).use { cursor ->

                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the projection lacks a name, so these
                        // three names must stay among IframesColumns.getColumns().
                        val widgetIdColumn: Int = cursor.getColumnIndex("content_widget_id")
                        val widgetTypeColumn: Int = cursor.getColumnIndex("content_widget_type")
                        val iframesItemIdColumn: Int = cursor.getColumnIndex("content_widget_item_id")

                        val iframeItemCursor = IframeItemCursor(
                            iframesItemIdColumn,
                            cursor,
                            widgetIdColumn,
                            cursor,
                            widgetIdColumn
                        )

                        val iframeMatcher = IframeTypeMatcher(ApiComponent.WidgetType.IFRAME.matcher)

                        val rowSet = CursorStream.of(iframeItemCursor)
                        rowSet.filter(widgetIdColumn, CursorFilter.NOT_NULL)
                        rowSet.filter(widgetTypeColumn, iframeMatcher)

                        val list = rowSet.map { it.toWidget(userImageUrlBuilder) as Widget.Iframe }

                        // Only the first converted widget is kept. For example, two matching rows
                        // yield the first row's widget, with urlInfo set from the getInfo link.
                        if (list.size > 0) {
                            list[0].copy(urlInfo = url.toLinkModel())
                        } else null

                    } else
                        null

                }

            notifySuccess(IframeWidgetResponse(iframe))

        } else if (result is ApiResult.Error)
            notifyError(result.errorMsg)
    }

    class IframeWidgetRequest(val contentId: String, val widgetId: String, val itemId: String?) :
        SimpleRequestValues

    class IframeWidgetResponse(val widget: Widget.Iframe?) : BaseTask.ResponseValues
}
