/*
 * Converts between the app's Instant and JSON. Reading tries RFC 3339 first and falls back to
 * DateParser, while writing emits the string from Instant.format().
 */
package com.calvinor.android.http.model

import com.calvinor.android.api.DateParser
import com.calvinor.android.util.date.Instant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

class TimestampAdapter : JsonAdapter<Instant>() {
    
    private val rfc3339DateJsonAdapter = Rfc3339DateJsonAdapter()
    
    override fun fromJson(reader: JsonReader): Instant? {
        // The whole value is read up front so the second parser can retry the same value after the
        // first one rejects it.
        val anyJson = reader.readJsonValue()
        val date = try {
            rfc3339DateJsonAdapter.fromJsonValue(anyJson)
        } catch (e: JsonDataException) {
            // Not an RFC 3339 date, fall back to the app's own date parser
            DateParser.parse(anyJson as String)
        }
        // A null date gives null; otherwise the millisecond time of the date becomes the Instant.
        return date?.let { Instant.ofEpochMillis(date.time) }
    }
    
    override fun toJson(writer: JsonWriter, value: Instant?) {
        val date = value?.format()
        // A null Instant gives a null string, which is written as a JSON null.
        writer.value(date)
    }
}
