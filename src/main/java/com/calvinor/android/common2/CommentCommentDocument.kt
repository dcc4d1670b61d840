/*
 * Describes a document attached to a comment, with an optional position and a FILE or IMAGE type,
 * and offers cursor helpers for it. FROM_CURSOR builds instances from rows, FILE_FILTER and
 * IMAGE_FILTER keep rows by their type column, and DOCUMENT_ID_SELECTOR reads documentId from a
 * built instance.
 */
package com.calvinor.android.common2

import android.database.Cursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.provider.converters.toCommentCommentDocument
import com.calvinor.android.util.function.Function

data class CommentCommentDocument(
    val commentId: String,
    val documentId: String,
    val position: Int?,
    val type: CommentDocumentType
) {
    companion object {

        @JvmField
        val FROM_CURSOR: CursorMapper<CommentCommentDocument> =
            CursorMapper { it.toCommentCommentDocument() }
        @JvmField
        val FILE_FILTER = object : CursorFilter() {
            // Compares the enum read from the column at index with FILE, so any other value fails
            // the match; IMAGE_FILTER below works the same way for IMAGE.
            override fun matches(cursor: Cursor, index: Int) =
                CommentDocumentType.FILE == CursorReader.readEnumValue(cursor, index)
        }
        @JvmField
        val IMAGE_FILTER = object : CursorFilter() {
            override fun matches(cursor: Cursor, index: Int) =
                CommentDocumentType.IMAGE == CursorReader.readEnumValue(cursor, index)
        }
        @JvmField
        val DOCUMENT_ID_SELECTOR =
            Function<CommentCommentDocument, String> { it.documentId }
    }

    enum class CommentDocumentType(val value: String) {

        /**
         * The string is the stored form that fromValue compares exactly, so "File" would throw.
         */
        FILE("file"),
        IMAGE("image");

        companion object {
            // Returns null for a null value and throws NoSuchElementException for an unknown one.
            @JvmStatic
            fun fromValue(value: String?): CommentDocumentType? =
                value?.let { v -> values().first { it.value == v } }
        }
    }
}
