/*
 * Maps a cursor row to an ApiContentTag via toApiWidget, throwing IllegalArgumentException when
 * conversion yields null.
 */
package com.calvinor.android.http.model

import android.database.Cursor
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.provider.converters.toApiWidget

internal object WidgetFromCursor : CursorMapper<ApiContentTag> {
    override fun map(cursor: Cursor): ApiContentTag {
        return requireNotNull(cursor.toApiWidget())
    }
}
