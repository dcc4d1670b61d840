/*
 * Converts localized documents between cursor rows and ContentValues. The post, comment and widget
 * item readers each pass their own fixed set of column names to localizedDocumentFromCursor, which
 * builds an ApiLocalizedDocument from those columns. The list reader walks the section rows of a
 * ColumnCursor, drops rows without a document id, and maps each remaining row through
 * WidgetFileItemMapper, which calls back into the widget item reader. The writer goes the other
 * way and uses unprefixed "document_*" keys. It encodes the file list as JSON with the same type
 * token the reader uses to decode it.
 */
@file:JvmName("LocalizedDocumentsKt")

package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.ColumnCursor
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.cursor.putApiDocumentProviderType
import com.calvinor.android.cursor.putApiLocalizedDocumentProperties
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readDocumentProperties
import com.calvinor.android.cursor.readDocumentProviderType
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJsonType

/**
 * Reads a document from the "post_document_*" columns of the current row. The names are passed by
 * position, so their order must match the parameter list of localizedDocumentFromCursor.
 */
fun Cursor.postLocalizedDocumentFromCursor(): ApiLocalizedDocument {
    return localizedDocumentFromCursor(
        "post_document_id",
        "post_document_creation_date",
        "post_document_description",
        "post_document_doc_path",
        "post_document_instance_id",
        "post_document_name",
        "post_document_files",
        "post_document_properties",
        "post_document_provider",
        "post_document_thumbnail",
        "post_document_update_date"
    )
}

/**
 * Same as the post reader, but reads the "comment_document_*" columns. The argument order must
 * again follow the parameter list of localizedDocumentFromCursor.
 */
fun Cursor.commentLocalizedDocumentFromCursor(): ApiLocalizedDocument {
    return localizedDocumentFromCursor(
        "comment_document_id",
        "comment_document_creation_date",
        "comment_document_description",
        "comment_document_doc_path",
        "comment_document_instance_id",
        "comment_document_name",
        "comment_document_files",
        "comment_document_properties",
        "comment_document_provider",
        "comment_document_thumbnail",
        "comment_document_update_date"
    )
}

/**
 * Widget item reader used by WidgetFileItemMapper for each section row. Each name binds by
 * position to the matching parameter of localizedDocumentFromCursor.
 */
fun Cursor.widgetFileItemLocalizedDocumentFromCursor(): ApiLocalizedDocument {
    return localizedDocumentFromCursor(
        "content_widget_item_document_id",
        "content_widget_item__document_creation_date",
        "content_widget_item_document_description",
        "post_document_doc_path",
        "content_widget_item_document_instance_id",
        "content_widget_item_document_name",
        "content_widget_item_document_files",
        "content_widget_item_document_properties",
        "content_widget_item_document_provider",
        "content_widget_item_document_thumbnail",
        "content_widget_item_document_update_date"

    )
}

/**
 * Returns null when the cursor is not a [ColumnCursor].
 */
fun Cursor.widgetFileLocalizedDocumentListFromCursor(): List<ApiLocalizedDocument>? {
    // Rows are read through ColumnCursor.getSectionCursor(), which plain cursors lack; any other cursor
    // type yields null rather than an empty list.
    return (this as? ColumnCursor)?.let { cursor ->
        val columnIndex = getColumnIndex("content_widget_item_document_id")

        // Rows whose document id is null are filtered out before mapping, so the id's
        // requireNotNull in localizedDocumentFromCursor holds for every mapped row. Because apply
        // returns the CursorRowSet itself, map runs on the same set that filter was called on.
        CursorRowSet
            .of(cursor.sectionCursor)
            .apply { filter(columnIndex, CursorFilter.NOT_NULL) }
            .map(WidgetFileItemMapper)
    }
}

/**
 * The id is the only required field: if its column is null or missing, requireNotNull throws
 * IllegalArgumentException. Every other field is nullable and is left null when its column is. The
 * files column holds JSON text, which is decoded with ApiDocumentFile.documentFileListType, the
 * same type that localizedDocumentToContentValues uses to encode it. A null files column gives a
 * null list rather than an empty one.
 */
fun Cursor.localizedDocumentFromCursor(
    documentIdColumnName: String,
    documentCreationDateColumnName: String,
    documentDescriptionColumnName: String,
    documentDocPathColumnName: String,
    documentInstanceIdColumnName: String,
    documentNameColumnName: String,
    documentFilesColumnName: String,
    documentPropertiesColumnName: String,
    documentProviderColumnName: String,
    documentThumbnailColumnName: String,
    documentUpdateDateColumnName: String
): ApiLocalizedDocument {
    return ApiLocalizedDocument(
        _id = requireNotNull(readString(documentIdColumnName)),
        creationDate = readTimestamp(documentCreationDateColumnName),
        description = readLocalizedString(documentDescriptionColumnName),
        docPath = readString(documentDocPathColumnName),
        documentFiles = readString(documentFilesColumnName)
            ?.fromJsonType(ApiDocumentFile.documentFileListType),
        instanceId = readString(documentInstanceIdColumnName),
        name = readLocalizedString(documentNameColumnName),
        properties = readDocumentProperties(documentPropertiesColumnName),
        provider = readDocumentProviderType(documentProviderColumnName),
        thumbnail = readLocalizedString(documentThumbnailColumnName),
        updateDate = readTimestamp(documentUpdateDateColumnName)
    )
}

/**
 * Create a [ContentValues] from an [ApiLocalizedDocument]
 *
 * @receiver the source
 * @return a [ContentValues]
 */
fun ApiLocalizedDocument.localizedDocumentToContentValues(): ContentValues {
    return ContentValues().apply {
        put("document_id", id)
        putInstant("document_creation_date", creationDate)
        putLocalizedString("document_description", description)
        put("document_doc_path", docPath)
        // A null file list is stored as null, not as an empty JSON array, so reading it back gives
        // null again.
        put("document_files", documentFiles?.toJsonType(ApiDocumentFile.documentFileListType))
        put("document_instance_id", instanceId)
        putApiLocalizedDocumentProperties("document_properties", properties)
        putLocalizedString("document_name", name)
        putApiDocumentProviderType("document_provider", provider)
        putLocalizedString("document_thumbnail", thumbnail)
        putInstant("document_update_date", updateDate)
    }
}
