/*
 * Reads and writes a DbInstant as a bare JSON number taken from its time, with JSON null mapping
 * to a null DbInstant in both directions.
 */
package com.calvinor.android.db.converter

import com.calvinor.android.database.model.DbInstant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class IdJsonAdapter : JsonAdapter<DbInstant>() {
    override fun fromJson(reader: JsonReader): DbInstant? {
        // The null token is consumed before returning so the reader moves past it.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Any>()
            return null
        }

        return DbInstant(reader.nextLong())
    }

    override fun toJson(writer: JsonWriter, value: DbInstant?) {
        writer.value(value?.time)
    }
}
