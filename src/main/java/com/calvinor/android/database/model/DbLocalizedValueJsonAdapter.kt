/*
 * Moves DbLocalizedValue between JSON and objects with Moshi. fromJson collects each known key
 * into a local and builds the value only after the object closes. toJson writes the keys in a
 * fixed order. "lang" and "value" must be present and must not be null. "translations" may be
 * absent or null.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes DbLocalizedValue with keys "lang", "value" and "translations".
 */
internal class DbLocalizedValueJsonAdapter(moshi: Moshi) : JsonAdapter<DbLocalizedValue>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("lang", "value", "translations")

    /**
     * One String adapter serves both "lang" and "value".
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "lang")

    /**
     * Typed as nullable. The result is assigned without a null check, so a JSON null for
     * "translations" is accepted.
     */
    private val nullableLinkedHashMapOfStringNullableStringAdapter:
            JsonAdapter<LinkedHashMap<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            LinkedHashMap::class.java, String::class.java, String::class.java
        ),
        emptySet(), "translations"
    )

    override fun fromJson(reader: JsonReader): DbLocalizedValue {
        var lang: String? = null
        var value_: String? = null
        var translations: LinkedHashMap<String, String>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The index follows the order of names in options: 0 is lang, 1 is value, 2 is
                // translations, and -1 is any other name.
                0 -> lang = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lang", "lang", reader)

                // The error names both the local value_ and the JSON key "value".
                1 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_", "value", reader)

                // Unlike the other keys, a null result is kept, so a null in the input and a
                // missing key both leave translations null.
                2 -> translations =
                    nullableLinkedHashMapOfStringNullableStringAdapter.fromJson(reader)

                else -> {
                    // Unknown pairs are consumed whole, so extra keys in stored JSON do not stop
                    // the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run only after endObject, so key order in the input does not matter.
        // For example, {"value":"Hi","lang":"en"} reads the same as the reverse order.
        return DbLocalizedValue(
            lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader),
            translations = translations
        )
    }

    override fun toJson(writer: JsonWriter, value: DbLocalizedValue?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // The order of these calls sets the key order in the output: lang, then value, then
        // translations.
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("translations")
        nullableLinkedHashMapOfStringNullableStringAdapter.toJson(writer, value.translations)
        writer.endObject()
    }

    /**
     * 38 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        .append("DbLocalizedValue")
        .append(')')
    }
}
