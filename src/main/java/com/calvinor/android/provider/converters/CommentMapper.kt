/*
 * Maps an ApiComment to a flat row of "comment_" columns and back, so both functions must use the
 * same column names. Nested values such as links, mentions, status, localized text and timestamps
 * go through matching put/read helper pairs. The author is stored only by id and rebuilt from the
 * cursor when read.
 */
@file:JvmName("CommentMapper")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putApiLinkList
import com.calvinor.android.cursor.putApiMentionsDetailsList
import com.calvinor.android.cursor.putApiMentionsList
import com.calvinor.android.cursor.putApiStatus
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readApiStatus
import com.calvinor.android.cursor.readLinkList
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readMentionList
import com.calvinor.android.cursor.readNullableBoolean
import com.calvinor.android.cursor.readNullableInt
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readStringList
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.http.model.ApiComment

fun ApiComment.toContentValues(): ContentValues {
    return ContentValues().apply {
        put("comment_id", id)
        // Only the author's resolvedId is persisted. toApiComment rebuilds the author through
        // fromCommentAuthorToApiUser, so any other author data must come from columns that
        // function reads.
        put("comment_author_id", author?.resolvedId)
        putBoolean("comment_can_edit", canEdit)
        putBoolean("comment_can_hide", canHide)
        put("comment_content_id", contentId)
        putInstant("comment_created_at", createdAt)
        put("comment_instance_id", instanceId)
        putBoolean("comment_is_liked", isLiked)
        put("comment_likes_count", likesCount)
        putApiLinkList("comment_links", links)
        putApiMentionsList("comment_mentions", mentions)
        putApiMentionsDetailsList("comment_mentions_details", mentionsDetails)
        // The backing field is written, and it is read back into the same field, so the stored
        // value round-trips as is.
        put("comment_marked_as_relevant", _markedAsRelevant)
        put("comment_parent_id", parentId)
        put("comment_replies_count", repliesCount)
        putApiStatus("comment_status", status)
        putLocalizedString("comment_text", text)
        putInstant("comment_updated_at", updatedAt)
        put("comment_version", version)
    }
}

/**
 * requireNotNull on id, content id and creation time makes a row missing any of them throw
 * IllegalArgumentException instead of yielding a partial comment. The author is rebuilt only when
 * the stored id is non-null and not blank, so "" or "  " yields a null author.
 */
fun Cursor.toApiComment(): ApiComment {
    return ApiComment(
        _id = requireNotNull(readString("comment_id")),
        author = this
            .readString("comment_author_id")
            ?.takeIf(String::isNotBlank)
            ?.let { fromCommentAuthorToApiUser() },
        canEdit = readNullableBoolean("comment_can_edit"),
        canHide = readNullableBoolean("comment_can_hide"),
        contentId = requireNotNull(readString("comment_content_id")),
        createdAt = requireNotNull(readTimestamp("comment_created_at")),
        instanceId = readString("comment_instance_id"),
        isLiked = readNullableBoolean("comment_is_liked"),
        likesCount = readNullableInt("comment_likes_count"),
        links = readLinkList("comment_links"),
        mentions = readStringList("comment_mentions"),
        mentionsDetails = readMentionList("comment_mentions_details"),
        _markedAsRelevant = readNullableInt("comment_marked_as_relevant"),
        parentId = readString("comment_parent_id"),
        repliesCount = readNullableInt("comment_replies_count"),
        status = readApiStatus("comment_status"),
        text = readLocalizedString("comment_text"),
        updatedAt = readTimestamp("comment_updated_at"),
        version = readNullableInt("comment_version")
    )
}
