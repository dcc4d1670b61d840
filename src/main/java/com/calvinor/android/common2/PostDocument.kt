/*
 * Links a document to a post, with an optional position and an image-or-file type. It also
 * supplies cursor filters and a selector for lists of such links. Equality and hashing use all
 * four fields, so instances with the same values behave as one key in sets and maps. Each
 * companion filter takes the value that CursorReader.readEnumCode returns for the given column
 * index. It compares that value with FILE or IMAGE to keep only rows of that type. The selector
 * maps a link to its document id.
 */
package com.calvinor.android.common2

import android.database.Cursor
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.util.function.Function

class PostDocument(
    val documentId: String,
    val postId: String,
    val position: Int?,
    val type: DocumentType
) {

    /**
     * Each constant carries the exact string code that fromValue matches against and valueString
     * returns.
     */
    enum class DocumentType(private val value: String) {
        IMAGE("image"),
        FILE("file"),
        ;

        fun valueString(): String = value

        companion object {
            /**
             * Returns null for a null string; throws [NoSuchElementException] when no type matches.
             */
            @JvmStatic
            fun fromValue(string: String?): DocumentType? {
                if (string == null) return null
                // Matching is exact and case-sensitive: "image" gives IMAGE, but "Image" matches
                // no constant.
                return values().first { it.value == string }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostDocument) return false

        if (documentId != other.documentId) return false
        if (postId != other.postId) return false
        if (position != other.position) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = documentId.hashCode()
        result = 31 * result + postId.hashCode()
        // A null position contributes 0, so two links that differ only by both having null
        // positions hash the same, as equals requires.
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "PostPostDocument(documentId=$documentId, postId=$postId, position=$position, type=$type)"
    }

    companion object {
        @JvmField
        val fileMatcher: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor, index: Int): Boolean {
                val type = CursorReader.readEnumCode(cursor, index)
                return DocumentType.FILE == type
            }
        }

        @JvmField
        val imageMatcher: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor, index: Int): Boolean {
                val type = CursorReader.readEnumCode(cursor, index)
                return DocumentType.IMAGE == type
            }
        }

        @JvmField
        val documentIdSelector: Function<PostDocument, String> = object : Function<PostDocument, String> {
            override fun apply(postPostDocument: PostDocument): String {
                return postPostDocument.documentId
            }
        }
    }
}
