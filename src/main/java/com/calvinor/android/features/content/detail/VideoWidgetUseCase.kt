/*
 * Loads one video widget of a content item. It first asks the data source for the widget's video
 * status and reads the widget rows only when that status is a success. run hands the request's
 * content and widget ids to loadVideoWidget, which makes every callback: an error status goes
 * straight to notifyError with its message, and a success goes to notifySuccess with the first
 * matching video or null. Rows are read through a cursor wrapper built on the widget and item id
 * columns and are kept only when they have a widget id and their type equals the video matcher.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.content.detail.ContentWidgetVideoColumns as VideoProjection
import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.common2.VideoDataResult
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.features.content.widget.toWidgetVideoDataList
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Use case definition for retrieving video data associated with a widget id.
 */
class VideoWidgetUseCase(
    private val repository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    request: VideoWidgetRequest
) : SimpleTask<VideoWidgetUseCase.VideoWidgetRequest, VideoWidgetUseCase.VideoWidgetResponse>(request) {

    private fun loadVideoWidget(contentId: String, widgetId: String) {
        when (val widgetVideoData = repository.getStatus(contentId, widgetId)) {

            is VideoDataResult.Success -> {
                // Video entries from the status call; when this is null, the returned video gets
                // null localizedData.
                val items = widgetVideoData.response.video

                val data = repository.queryFiltered(contentId, widgetId, VideoProjection.getColumns()).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                        val typeColumn = cursor.getColumnIndex(
                            "content_widget_type"
                        )
                        val itemIdColumn = cursor.getColumnIndex("content_widget_item_id")
                        val rows = CursorStream.of(
                            VideoItemCursor(
                                itemIdColumn,
                                cursor,
                                widgetIdColumn,
                                cursor,
                                widgetIdColumn
                            )
                        )
                        // Type string that VideoTypeFilter compares with each row's
                        // content_widget_type value.
                        val value = ApiComponent.WidgetType.VIDEO.matcher
                        rows.filter(widgetIdColumn, CursorFilter.NOT_NULL)
                        // Both filters are applied before mapping: first the non-null widget id,
                        // then the video type.
                        rows.filter(
                            typeColumn,
                            VideoTypeFilter(
                                value
                            )
                        )
                        val videoList: List<Widget.Video> = rows.map<Widget.Video>(object :
                            CursorMapper<Widget.Video> {
                            override fun map(cursor: Cursor): Widget.Video {
                                // The as cast throws if toWidget returns null or a widget of
                                // another type, so the mapping relies on the type filter above to
                                // pass only video rows.
                                return cursor.toWidget(userImageUrlBuilder) as Widget.Video
                            }
                        })
                        // Only the first video is kept, and its localized data comes from the
                        // status call. No rows, or no matching rows, give null, which is still
                        // reported as a success.
                        if (videoList.size > 0) {
                            videoList[0].copy(localizedData = items?.toWidgetVideoDataList())
                        } else null
                    } else null
                }
                notifySuccess(VideoWidgetResponse(data))
            }

            is VideoDataResult.Error -> {
                // An error status skips the query entirely and passes only its message on.
                notifyError(widgetVideoData.errorMsg)
            }
        }
    }

    override fun run(requestValues: VideoWidgetRequest) {
        loadVideoWidget(requestValues.contentId, requestValues.widgetId)
    }

    class VideoWidgetRequest(val contentId: String, val widgetId: String) : SimpleTask.SimpleRequestValues

    class VideoWidgetResponse(val video: Widget.Video?) : BaseTask.ResponseValues

    /**
     * Matches by exact string equality; a null cursor or a null column value never matches.
     */
    private class VideoTypeFilter(private val typeValue: String) : CursorFilter() {
        override fun matches(cursor: Cursor?, index: Int): Boolean {
            return typeValue == cursor?.getString(index)
        }
    }

    private class VideoItemCursor(
        private val itemIdColumn: Int,
        cursor: Cursor,
        widgetIdColumn: Int,
        rowCursor: Cursor,
        columnIndex: Int
    ) :
        ColumnCursor(rowCursor, columnIndex) {
        /**
         * As in the content widgets wrapper, each section is read again on the item id column.
         */
        override fun getSectionCursor(): ColumnCursor {
            return ColumnCursor(super.getSectionCursor(), itemIdColumn)
        }
    }
}
