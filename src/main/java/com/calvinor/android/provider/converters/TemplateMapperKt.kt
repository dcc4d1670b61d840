/*
 * Parses a cursor column's JSON text into an ApiTemplate, returning null when the column is absent
 * or null.
 */
package com.calvinor.android.provider.converters

import android.database.Cursor
import com.calvinor.android.http.model.ApiTemplate
import com.calvinor.android.json.fromJson

fun Cursor.toApiTemplate(columnName: String): ApiTemplate? = with(getColumnIndex(columnName)) {
    if (this >= 0 && !isNull(this)) getString(this).fromJson(ApiTemplate::class.java) else null
}
