/*
 * Reads and writes a JSON object of string values as an insertion-ordered LinkedHashMap, with a
 * JSON null standing for a null map. Members whose value is null are skipped on reading, so they
 * never become map entries.
 */
package com.calvinor.android.features.staticnavigation.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.LinkedHashMap

/**
 * Moshi adapter for [LinkedHashMap] of [String] to [String]
 */
class StringMapAdapter : JsonAdapter<LinkedHashMap<String, String>>() {

    companion object {
        /**
         * Parameterized LinkedHashMap<String, String> type matching what this adapter reads and
         * writes.
         */
        val type: Type =
            Types.newParameterizedType(
                LinkedHashMap::class.java,
                String::class.java,
                String::class.java,
            )
    }

    override fun fromJson(reader: JsonReader): LinkedHashMap<String, String>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        val values = LinkedHashMap<String, String>()

        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            if (reader.peek() == JsonReader.Token.NULL) {
                // The null still has to be consumed to move the reader on to the next name.
                reader.nextNull<String>()
            } else {
                // nextString also accepts numbers and returns their string form, but other value
                // kinds make it throw.
                values[key] = reader.nextString()
            }
        }
        reader.endObject()

        return values
    }

    override fun toJson(writer: JsonWriter, value: LinkedHashMap<String, String>?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        // Entries are written in the map's insertion order.
        for (key in value.keys) {
            val text = value[key]
            writer.name(key)
            writer.value(text)
        }
        writer.endObject()
    }
}
