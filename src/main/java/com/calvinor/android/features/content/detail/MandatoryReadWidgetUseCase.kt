/*
 * Loads a mandatory-read widget and overlays the current confirmation state on it. run needs an
 * organization from ownerDataSource.state; without one it returns and neither callback fires.
 * loadMandatoryRead asks the repository for the confirmation record by organization, content and
 * widget id. On success it reads the widget rows from the local cursor, grouped through
 * MandatoryReadItemCursor, with the NOT_NULL filter and MandatoryReadTypeMatcher registered. The
 * first converted widget gets its mandatoryReadData updated from the record and goes to
 * notifySuccess, or null when no row matches. An Error result goes to notifyError.
 */
package com.calvinor.android.features.content.detail

import com.calvinor.android.features.content.detail.ContentWidgetMandatoryReadColumns as MandatoryReadColumns
import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet as CursorStream
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.content.di.ContentDataSource
import com.calvinor.android.features.content.blocks.ContentBlock as Widget
import com.calvinor.android.http.model.ApiComponent
import com.calvinor.android.provider.converters.toWidget
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

class MandatoryReadWidgetUseCase(
    private val contentRepository: ContentDataSource,
    private val userImageUrlBuilder: UserNameFormatter,
    private val ownerDataSource: SocialNetworkViewModel,
    request: MandatoryReadWidgetRequest
) :
    SimpleTask<MandatoryReadWidgetUseCase.MandatoryReadWidgetRequest, MandatoryReadWidgetUseCase.MandatoryReadWidgetResponse>(
        request
    ) {

    /**
     * Exact string comparison against the mandatory-read type. A null cursor or a null column
     * value never matches.
     */
    private class MandatoryReadTypeMatcher(private val type: String) : CursorFilter() {
        override fun matches(cursor: Cursor?, columnIndex: Int): Boolean {
            return cursor?.getString(columnIndex) == type
        }
    }

    /**
     * Sections are keyed on the widget-id column, and getSectionCursor nests each one under the
     * item-id column.
     */
    private class MandatoryReadItemCursor(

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
     * The record lookup runs before the cursor is opened, so a failed lookup skips the local query
     * entirely.
     */
    private fun loadMandatoryRead(organizationId: String, contentId: String, widgetId: String) {
        val result = contentRepository.queryOne(organizationId, contentId, widgetId)

        if (result is com.calvinor.android.common2.MandatoryReadResult.Success) {

            val mandatoryReadResponse = result.response

            // use closes the cursor after the block even if conversion throws, and the block's
            // value becomes mandatoryRead.
            val mandatoryRead =
                contentRepository.queryFiltered(contentId, widgetId, MandatoryReadColumns.getColumns()).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 for a name absent from
                        // MandatoryReadColumns.getColumns(), so both lists must stay in step.
                        val widgetIdColumn = cursor.getColumnIndex("content_widget_id")
                        val widgetTypeColumn = cursor.getColumnIndex("content_widget_type")
                        val mandatoryReadItemIdColumn = cursor.getColumnIndex("content_widget_item_id")

                        val mandatoryReadItemCursor = MandatoryReadItemCursor(
                            mandatoryReadItemIdColumn,
                            cursor,
                            widgetIdColumn,
                            cursor,
                            widgetIdColumn
                        )

                        val mandatoryReadMatcher = MandatoryReadTypeMatcher(ApiComponent.WidgetType.MANDATORY_READ.matcher)

                        val rowSet = CursorStream.of(mandatoryReadItemCursor)
                        rowSet.filter(widgetIdColumn, CursorFilter.NOT_NULL)
                        rowSet.filter(widgetTypeColumn, mandatoryReadMatcher)

                        // Each row is converted, but only list[0] is used below.
                        val list = rowSet.map { it.toWidget(userImageUrlBuilder) as Widget.MandatoryRead }

                        if (list.size > 0) {
                            // Both fields come from the record's confirmedAt. A null value gives
                            // isConfirmed false and a null confirmedAt. Any timestamp gives
                            // isConfirmed true and keeps that value. The nested copy leaves the
                            // other mandatoryReadData fields as the converter produced them.
                            list[0].copy(
                                mandatoryReadData = list[0].mandatoryReadData.copy(
                                    isConfirmed = mandatoryReadResponse.confirmedAt != null,
                                    confirmedAt = mandatoryReadResponse.confirmedAt
                                )
                            )
                        } else null

                    } else
                        null

                }

            // A null widget, from an empty cursor or no matching row, is still reported as
            // success.
            notifySuccess(MandatoryReadWidgetResponse(mandatoryRead))

        } else if (result is com.calvinor.android.common2.MandatoryReadResult.Error)
            notifyError(result.errorMsg)
    }

    override fun run(requestValues: MandatoryReadWidgetRequest) {
        // If state or organization is null, the let block is skipped and the task ends without
        // notifying either success or error.
        ownerDataSource.state?.organization?.let { organization ->
            loadMandatoryRead(organization.id, requestValues.contentId, requestValues.widgetId)
        }
    }

    class MandatoryReadWidgetRequest(val contentId: String, val widgetId: String) : SimpleRequestValues

    class MandatoryReadWidgetResponse(val widget: Widget.MandatoryRead?) : BaseTask.ResponseValues
}
