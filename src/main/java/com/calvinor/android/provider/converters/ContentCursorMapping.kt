package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiContentType
import com.calvinor.android.json.fromJson

/**
 * Reads a row of ContentsView (the Contents columns, with the author and writer joined under the
 * content_author_ and content_writer_ prefixes) back into an ApiContent. Columns left out of the
 * projection read as null. WidgetsView carries the same columns under content_widget_item_content_.
 */
@JvmOverloads
fun cursorToApiContent(cursor: Cursor, prefix: String = "content_"): ApiContent = ApiContent(
    _id = CursorReader.readString(cursor, prefix + "id"),
    author = if (CursorReader.readString(cursor, prefix + "author_id") != null) cursor.toApiUser(prefix + "author_") else null,
    canMarkRelevant = CursorReader.readNullableBoolean(cursor, prefix + "can_mark_relevant"),
    commentsCount = CursorReader.readNullableInt(cursor, prefix + "comments_count"),
    contentType = CursorReader.readString(cursor, prefix + "type")?.let { ApiContentType.findByMatcher(it) },
    contentUrl = CursorReader.readLocalizedString(cursor, prefix + "url"),
    customContentTypeDetails = CursorReader.readString(cursor, prefix + "custom_content_type_details")
        ?.fromJson(ApiContent.ApiCustomContentTypeDetails::class.java),
    excerpt = CursorReader.readLocalizedString(cursor, prefix + "excerpt"),
    hasCommentEnabled = CursorReader.readNullableBoolean(cursor, prefix + "has_comment_widget"),
    instanceId = CursorReader.readString(cursor, prefix + "instance_id"),
    isLiked = CursorReader.readNullableBoolean(cursor, prefix + "is_liked"),
    likesCount = CursorReader.readNullableInt(cursor, prefix + "likes_count"),
    link = CursorReader.readLocalizedString(cursor, prefix + "link"),
    publicationDate = CursorReader.readTimestamp(cursor, prefix + "publication_date"),
    tagUuids = CursorReader.readStringList(cursor, prefix + "tag_uuids"),
    isShareable = CursorReader.readNullableBoolean(cursor, prefix + "is_shareable"),
    template = cursor.toApiTemplate(prefix + "template"),
    thumbnail = CursorReader.readString(cursor, prefix + "thumbnail"),
    title = CursorReader.readLocalizedString(cursor, prefix + "title"),
    writer = if (CursorReader.readString(cursor, prefix + "writer_id") != null) cursor.toApiUser(prefix + "writer_") else null
)

private fun Cursor.toApiUser(prefix: String) = toApiUser(
    idColumnName = prefix + "id",
    customerIdColumnName = prefix + "customer_id",
    emailColumnName = prefix + "email",
    firstNameColumnName = prefix + "first_name",
    fullNameColumnName = prefix + "full_name",
    googleProfileColumnName = prefix + "google_profile",
    langColumnName = prefix + "lang",
    lastNameColumnName = prefix + "last_name"
)

/**
 * The contents of the content-list widget under the cursor: the item rows of this widget that hold
 * a content (WidgetsView, content_widget_item_content_ columns). Null unless this is a
 * [ColumnCursor]; the cursor is back on its row afterwards (closing the section restores it).
 */
fun Cursor.widgetCursorToApiContentList(): List<ApiContent>? = (this as? ColumnCursor)?.let {
    val columnIndex = getColumnIndex(WIDGET_ITEM_CONTENT_PREFIX + "id")
    it.sectionCursor.use { rows ->
        CursorRowSet
            .of(rows)
            .apply { filter(columnIndex, CursorFilter.NOT_NULL) }
            .map(ApiContent.GET_FROM_CONTENT_WIDGET_CONTENT_CURSOR)
    }
}

/**
 * The same rows as [widgetCursorToApiContentList], each with the instance joined to its content.
 */
fun Cursor.widgetCursorToContentList(): List<ContentItem>? = (this as? ColumnCursor)?.let {
    val columnIndex = getColumnIndex(WIDGET_ITEM_CONTENT_PREFIX + "id")
    it.sectionCursor.use { rows ->
        CursorRowSet
            .of(rows)
            .apply { filter(columnIndex, CursorFilter.NOT_NULL) }
            .map { row ->
                val instanceId = CursorReader.readString(row, WIDGET_ITEM_CONTENT_PREFIX + "instance_id")
                ContentItem(
                    cursorToApiContent(row, WIDGET_ITEM_CONTENT_PREFIX),
                    instanceId?.let {
                        ApiInstance(
                            _id = it,
                            customerId = CursorReader.readString(row, WIDGET_ITEM_CONTENT_PREFIX + "instance_customer_id"),
                            name = CursorReader.readString(row, WIDGET_ITEM_CONTENT_PREFIX + "instance_name"),
                            title = CursorReader.readLocalizedString(row, WIDGET_ITEM_CONTENT_PREFIX + "instance_title")
                        )
                    }
                )
            }
    }
}

internal const val WIDGET_ITEM_CONTENT_PREFIX = "content_widget_item_content_"
