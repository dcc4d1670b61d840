package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.http.model.ApiLocalizedDocument

/**
 * Adapts widgetFileItemLocalizedDocumentFromCursor to CursorMapper so the list reader can map each
 * filtered section row to a document.
 */
object WidgetFileItemMapper : CursorMapper<ApiLocalizedDocument> {
    override fun map(cursor: Cursor): ApiLocalizedDocument {
        return cursor.widgetFileItemLocalizedDocumentFromCursor()
    }
}
