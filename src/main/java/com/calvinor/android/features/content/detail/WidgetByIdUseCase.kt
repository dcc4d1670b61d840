/*
 * Loads a widget of a content item by its id, whatever its type. loadWidget queries the local
 * store with the WIDGET_COLUMNS projection and groups the rows by widget id and item id through
 * WidgetItemCursor. It registers only the NOT_NULL filter on the widget-id column, with no type
 * matcher. The rows are converted with toWidget, nulls are dropped, and the first remaining widget
 * is returned. run always reports success, with a null widget when nothing is found, and has no
 * error path.
 */
package com.calvinor.android.features.content.detail

import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class WidgetByIdUseCase(
    private val contentRepository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    request: WidgetByIdRequest
) :
    SimpleTask<WidgetByIdUseCase.WidgetByIdRequest, WidgetByIdUseCase.WidgetByIdResponse>(request) {

    /**
     * Fixes DefaultCallback's type parameter to WidgetByIdResponse, for callers that subclass it
     * to receive this task's response.
     */
    abstract class WidgetByIdTaskBase : DefaultCallback<WidgetByIdResponse>()

    /**
     * Groups rows on the widget-id column, and getSectionCursor rewraps each section on the
     * item-id column.
     */
    private class WidgetItemCursor(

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

    /**
     * Returns null when the cursor is empty or when no row converts to a widget.
     */
    private fun loadWidget(contentId: String, widgetId: String): Widget? {

        // use closes the cursor once the block returns or throws.
        return contentRepository.queryFiltered(contentId, widgetId, WIDGET_COLUMNS).use { cursor ->

            if (cursor.moveToFirst()) {

                // Both names are in WIDGET_COLUMNS. getColumnIndex would return -1 if either were
                // removed from the projection.
                val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                val widgetItemIdColumn = cursor.getColumnIndex("content_widget_item_id")
                val widgetCursor = WidgetItemCursor(
                    widgetItemIdColumn,
                    cursor,
                    widgetIdColumn,
                    cursor,
                    widgetIdColumn
                )

                // No type matcher is registered, so a row of any widget kind can qualify.
                val rowSet = CursorStream.of(widgetCursor)
                rowSet.filter(widgetIdColumn, CursorFilter.NOT_NULL)

                // map converts every row before firstOrNull picks one, so all rows are converted
                // even though only one is used. For example, rows converting to [null, A, B]
                // return A, and all-null rows return null.
                rowSet.map { it.toWidget(userImageUrlBuilder) }.filterNotNull().firstOrNull()

            } else
                null
        }
    }

    /**
     * The query runs synchronously inside run, and exceptions from it are not caught here. When it
     * completes, the task always ends in notifySuccess.
     */
    override fun run(requestValues: WidgetByIdRequest) {
        val widget = loadWidget(requestValues.contentId, requestValues.widgetId)
        notifySuccess(WidgetByIdResponse(widget))

    }

    class WidgetByIdRequest(val contentId: String, val widgetId: String) : SimpleRequestValues

    class WidgetByIdResponse(val widget: Widget?) : BaseTask.ResponseValues

    companion object {
        /**
         * Projection spanning widget, item, content, author, writer, user, video, mandatory-read
         * and iframe columns, so rows of any widget kind can be read. loadWidget looks up
         * content_widget_id and content_widget_item_id in it by name.
         */
        private val WIDGET_COLUMNS =
            arrayOf(
                "content_widget_id",
                "content_widget_content_id",
                "content_widget_position",
                "content_widget_title",
                "content_widget_specific_data",
                "content_widget_type",
                "content_widget_item_id",
                "content_widget_item_position",
                "content_widget_item_content_id",
                "content_widget_item_content_author_id",
                "content_widget_item_content_author_customer_id",
                "content_widget_item_content_author_email",
                "content_widget_item_content_author_first_name",
                "content_widget_item_content_author_full_name",
                "content_widget_item_content_author_google_profile",
                "content_widget_item_content_author_lang",
                "content_widget_item_content_author_last_name",
                "content_widget_item_content_can_mark_relevant",
                "content_widget_item_content_comments_count",
                "content_widget_item_content_custom_content_type_details",
                "content_widget_item_content_excerpt",
                "content_widget_item_content_has_comment_widget",
                "content_widget_item_content_instance_id",
                "content_widget_item_content_instance_customer_id",
                "content_widget_item_content_instance_name",
                "content_widget_item_content_instance_title",
                "content_widget_item_content_is_liked",
                "content_widget_item_content_is_shareable",
                "content_widget_item_content_likes_count",
                "content_widget_item_content_link",
                "content_widget_item_content_publication_date",
                "content_widget_item_content_tag_uuids",
                "content_widget_item_content_template",
                "content_widget_item_content_thumbnail",
                "content_widget_item_content_title",
                "content_widget_item_content_type",
                "content_widget_item_content_url",
                "content_widget_item_content_writer_id",
                "content_widget_item_content_writer_customer_id",
                "content_widget_item_content_writer_email",
                "content_widget_item_content_writer_first_name",
                "content_widget_item_content_writer_full_name",
                "content_widget_item_content_writer_google_profile",
                "content_widget_item_content_writer_lang",
                "content_widget_item_content_writer_last_name",
                "content_widget_item_user_customer_id",
                "content_widget_item_user_email",
                "content_widget_item_user_first_name",
                "content_widget_item_user_full_name",
                "content_widget_item_user_google_profile",
                "content_widget_item_user_lang",
                "content_widget_item_user_last_name",
                "content_widget_item_video_id",
                "content_widget_item_video_localized_data",
                "content_widget_item_mandatory_read_is_confirmed",
                "content_widget_item_mandatory_read_confirmed_at",
                "content_widget_item_iframe_id",
                "content_widget_item_iframe_data"

            )
    }
}
