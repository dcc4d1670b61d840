package com.calvinor.android.features.user.directory.converter

import com.calvinor.android.cursor.fromDbJsonType
import com.calvinor.android.cursor.toDbJsonType
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.squareup.moshi.Types
import com.squareup.sqldelight.ColumnAdapter
import java.lang.reflect.Type

/**
 * Converts a list of contact fields to and from a single JSON text column, so the whole list is
 * stored and read back as one value.
 */
val contactFieldsConverter: ColumnAdapter<List<DbContactField>, String> = object : ColumnAdapter<List<DbContactField>, String> {
    // The list element type is built once here, because the JSON reader needs it to read the list
    // back.
    private val type: Type = Types.newParameterizedType(List::class.java, DbContactField::class.java)

    // Reads the stored JSON column; a value that cannot be read gives an empty list.
    override fun decode(databaseValue: String) = databaseValue.fromDbJsonType<List<DbContactField>>(type)
        ?: emptyList()

    // Writes the list as JSON for the column.
    override fun encode(value: List<DbContactField>): String = value.toDbJsonType(type)
}
