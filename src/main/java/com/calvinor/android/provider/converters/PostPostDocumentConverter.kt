/*
 * Maps PostDocument to and from post_post_document__ columns; the file-level JvmName makes these
 * functions static methods of PostPostDocumentConverter for Java callers.
 */
@file:JvmName("PostPostDocumentConverter")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.PostDocument
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.putPostPostDocumentType

fun PostDocument.toContentValues(): ContentValues {
    return ContentValues().apply {
        put("post_post_document__document_id", documentId)
        put("post_post_document__post_id", postId)
        // A null position is stored as SQL NULL and reads back as null through readNullableInt.
        put("post_post_document__position", position)
        putPostPostDocumentType("post_post_document__type", type)
    }
}

/**
 * Java calls this as PostPostDocumentConverter.fromCursor(cursor). requireNotNull throws
 * IllegalArgumentException when document id, post id or type is null, and position may be null.
 */
@JvmName("fromCursor")
fun Cursor.toPostPostDocument(): PostDocument {
    return PostDocument(
        documentId = requireNotNull(CursorReader.readString(this, "post_post_document__document_id")),
        postId = requireNotNull(CursorReader.readString(this, "post_post_document__post_id")),
        position = CursorReader.readNullableInt(this, "post_post_document__position"),
        type = requireNotNull(CursorReader.readEnumCode(this, "post_post_document__type"))
    )
}
