/*
 * Moves a CommentCommentDocument between a database row and ContentValues, using the same four
 * comment_comment_document__ keys in both directions. The type column goes through dedicated enum
 * helpers when read and written.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.CommentCommentDocument
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.putCommentCommentDocumentType

/**
 * Reads the cursor's current row; the !! calls throw NullPointerException when comment id,
 * document id or type comes back null, and only position may stay null.
 */
fun Cursor.toCommentCommentDocument(): CommentCommentDocument {
    return CommentCommentDocument(
        commentId = CursorReader.readString(this, "comment_comment_document__comment_id")!!,
        documentId = CursorReader.readString(this, "comment_comment_document__document_id")!!,
        position = CursorReader.readNullableInt(this, "comment_comment_document__position"),
        type = CursorReader.readEnumValue(this, "comment_comment_document__type")!!
    )
}

fun CommentCommentDocument.toContentValues(): ContentValues {
    return ContentValues().apply {
        put("comment_comment_document__comment_id", commentId)
        put("comment_comment_document__document_id", documentId)
        put("comment_comment_document__position", position)
        putCommentCommentDocumentType("comment_comment_document__type", type)
    }
}
