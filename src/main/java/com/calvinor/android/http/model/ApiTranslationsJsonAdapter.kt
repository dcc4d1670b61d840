/*
 * Reads and writes ApiTranslations as a flat JSON object whose keys are language tags and whose
 * values are the translated strings, keeping key order in both directions.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Adapter for the translations.
 */
class ApiTranslationsJsonAdapter : JsonAdapter<ApiTranslations?>() {

    override fun fromJson(reader: JsonReader): ApiTranslations? {
        val builder = ApiTranslations.create()

        return when (reader.peek()) {
            JsonReader.Token.NULL -> {
                // The null token must be consumed before returning, or the reader would stay
                // positioned on the value.
                reader.nextNull<Int?>()
                return null
            }
            else -> {
                reader.beginObject()
                while (reader.hasNext()) {
                    val language = reader.nextName()

                    // The names are the language tags.

                    if (reader.peek() == JsonReader.Token.NULL) {
                        // Null translations are consumed and dropped, so {"en":"Hi","fr":null}
                        // yields only the en entry.
                        reader.nextNull<Int?>()
                        continue
                    }

                    val value = reader.nextString()
                    // A repeated tag replaces the earlier value but keeps its first position in
                    // the LinkedHashMap.
                    builder.put(language, value)
                }
                reader.endObject()
                return builder.build()
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiTranslations?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        value.getLanguages().forEach { code ->
            val fieldValue = value.getTranslation(code)
            writer.name(code)
            writer.value(fieldValue)
        }
        writer.endObject()
    }
}
