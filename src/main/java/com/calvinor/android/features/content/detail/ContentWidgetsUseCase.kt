/*
 * Loads every widget of one content item from the content data source and hands them to the task
 * callback. run passes the request's content id to loadWidgets. loadWidgets queries the widget
 * projection, reads the rows through a cursor wrapper built on the widget and item id columns, and
 * turns each row into a widget with the user-name formatter. Null conversions are dropped, and a
 * query with no rows becomes an empty list, so run always reports success for whatever it loads.
 * Exceptions from the query or from mapping are not caught here.
 */
package com.calvinor.android.features.content.detail

import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Use case definition for retrieving content widgets.
 */
class ContentWidgetsUseCase(
    private val repository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    request: WidgetsRequest
) :
    SimpleTask<ContentWidgetsUseCase.WidgetsRequest, ContentWidgetsUseCase.WidgetsResponse>(request) {

    /**
     * Returns null only when the query yields no rows; otherwise it returns the non-null widgets,
     * which may be an empty list. use closes the cursor when the block ends, even if mapping
     * throws, so the whole list has to be built inside the block.
     */
    private fun loadWidgets(contentId: String?): List<Widget>? {
        val data = repository.queryRows(contentId, widgetColumns).use { cursor ->

            if (cursor.moveToFirst()) {
                // getColumnIndex looks columns up by name and returns -1 when one is missing; both
                // names are in widgetColumns, so these indices stay valid only while the
                // projection keeps them.
                val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                val itemIdColumn = cursor.getColumnIndex("content_widget_item_id")

                // The wrapper reads the same cursor at two levels: rows on the widget id column
                // and, through getSectionCursor, sections on the item id column.
                val rows =
                    CursorStream.of(
                        WidgetItemCursor(
                            itemIdColumn,
                            cursor,
                            widgetIdColumn,
                            cursor,
                            widgetIdColumn
                        )
                    )
                // Applies CursorFilter.NOT_NULL to the widget id column before any row is mapped.
                rows.filter(widgetIdColumn, CursorFilter.NOT_NULL)
                // toWidget returns a nullable widget, so the mapped list is typed List<Widget?>
                // until the nulls are removed below.
                val list: List<Widget?> = rows.map<Widget?>(object :
                    CursorMapper<Widget?> {
                    override fun map(cursor: Cursor): Widget? {
                        return cursor.toWidget(userImageUrlBuilder)
                    }
                })
                // Drops the nulls from toWidget; for example, three rows mapping to widget, null,
                // widget give a list of two.
                list.filterNotNull()
            } else null
        }

        return data
    }

    /**
     * Every run ends in notifySuccess. A null from loadWidgets becomes an empty list, so callers
     * cannot tell an empty query from rows that all converted to null.
     */
    override fun run(requestValues: WidgetsRequest) {
        val widgetList = loadWidgets(requestValues.contentId)

        notifySuccess(
            WidgetsResponse(
                widgetList
                    ?: emptyList()
            )
        )
    }

    /**
     * Use case request valus.
     *
     *
     * It contains a [String] corresponding to a content id.
     */
    class WidgetsRequest(val contentId: String) : SimpleTask.SimpleRequestValues

    /**
     * Use case response values.
     *
     *
     * It contains a [List] of [Widget]
     */
    class WidgetsResponse internal constructor(val widgets: List<Widget?>) : BaseTask.ResponseValues

    /**
     * Callback base for callers that receive a WidgetsResponse from this task.
     */
    abstract class WidgetsResultBase : SimpleTask.DefaultCallback<WidgetsResponse>()

    private class WidgetItemCursor(
        private val itemIdColumn: Int,
        cursor: Cursor,
        widgetIdColumn: Int,
        rowCursor: Cursor,
        columnIndex: Int
    ) : ColumnCursor(
        rowCursor,
        columnIndex
    ) {
        /**
         * Wraps the base section cursor in a new ColumnCursor on itemIdColumn, so each section is
         * read by item id.
         */
        override fun getSectionCursor(): ColumnCursor {
            return ColumnCursor(super.getSectionCursor(), itemIdColumn)
        }
    }

    companion object {
        /**
         * Projection passed to queryRows. It must keep content_widget_id and
         * content_widget_item_id for the lookups in loadWidgets. Those lookups go by name, so the
         * order of the columns does not affect them.
         */
        private val widgetColumns = arrayOf<String>(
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
            "content_widget_item_document_id",
            "content_widget_item__document_creation_date",
            "content_widget_item_document_description",
            "post_document_doc_path",
            "content_widget_item_document_instance_id",
            "content_widget_item_document_files",
            "content_widget_item_document_name",
            "content_widget_item_document_properties",
            "content_widget_item_document_provider",
            "content_widget_item_document_sync_insert_state",
            "content_widget_item_document_thumbnail",
            "content_widget_item_document_update_date",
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
            "content_widget_item_iframe_data",
        )
    }
}
