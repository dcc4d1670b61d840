package com.calvinor.android.db.converter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.LinkedHashMap

/**
 * Custom Moshi adapter for `LinkedHashMap<String, String>` fields that drops entries whose value is null.
 */
class StringMapJsonAdapter : JsonAdapter<LinkedHashMap<String, String>>() {
    override fun fromJson(reader: JsonReader): LinkedHashMap<String, String>? {
        if (reader.peek() == JsonReader.Token.NULL) {
            // Consumes the null token and returns null to the caller.
            return reader.nextNull()
        }

        val result = LinkedHashMap<String, String>()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // Keys with a null value are skipped, so they are missing from the result instead of
            // mapping to null.
            if (reader.peek() == JsonReader.Token.NULL) {
                // Most note worthy change: here's where we remove null
                reader.nextNull<String>()
                continue
            }
            // nextString also accepts numbers, turning them into text; booleans, objects or arrays
            // throw.
            result[name] = reader.nextString()
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value: LinkedHashMap<String, String>?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        // Entries are written in insertion order, which LinkedHashMap keeps across a round trip.
        for (key in value.keys) {
            val name = value[key]

            writer.name(key)
            writer.value(name)
        }
        writer.endObject()
    }

    companion object {
        /**
         * Type token used to serialize and deserialize this Map
         */
        val mapType: Type = Types.newParameterizedType(
            LinkedHashMap::class.java, String::class.java, String::class.java
        )
    }
}
