package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.SpaceType2
import com.calvinor.android.json.fromJson

/**
 * Reads a row of ContentsView (the Contents columns, with the author and writer joined under the
 * content_author_ and content_writer_ prefixes) back into an ApiContent. Columns left out of the
 * projection read as null.
 */
fun cursorToApiContent(cursor: Cursor): ApiContent = ApiContent(
    _id = CursorReader.readString(cursor, "content_id"),
    author = if (CursorReader.readString(cursor, "content_author_id") != null) cursor.fromContentAuthorToApiUser() else null,
    canMarkRelevant = CursorReader.readNullableBoolean(cursor, "content_can_mark_relevant"),
    commentsCount = CursorReader.readNullableInt(cursor, "content_comments_count"),
    contentType = CursorReader.readString(cursor, "content_type")?.let { SpaceType2.findByMatcher(it) },
    contentUrl = CursorReader.readLocalizedString(cursor, "content_url"),
    customContentTypeDetails = CursorReader.readString(cursor, "content_custom_content_type_details")
        ?.fromJson(ApiContent.ApiCustomContentTypeDetails::class.java),
    excerpt = CursorReader.readLocalizedString(cursor, "content_excerpt"),
    hasCommentEnabled = CursorReader.readNullableBoolean(cursor, "content_has_comment_widget"),
    instanceId = CursorReader.readString(cursor, "content_instance_id"),
    isLiked = CursorReader.readNullableBoolean(cursor, "content_is_liked"),
    likesCount = CursorReader.readNullableInt(cursor, "content_likes_count"),
    link = CursorReader.readLocalizedString(cursor, "content_link"),
    publicationDate = CursorReader.readTimestamp(cursor, "content_publication_date"),
    tagUuids = CursorReader.readStringList(cursor, "content_tag_uuids"),
    isShareable = CursorReader.readNullableBoolean(cursor, "content_is_shareable"),
    template = cursor.toApiTemplate("content_template"),
    thumbnail = CursorReader.readString(cursor, "content_thumbnail"),
    title = CursorReader.readLocalizedString(cursor, "content_title"),
    writer = if (CursorReader.readString(cursor, "content_writer_id") != null) cursor.fromContentWriterToApiUser() else null
)
