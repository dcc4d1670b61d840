/*
 * Converts ApiLocalizedValue to and from JSON with Moshi. It requires "lang" and "value" to be
 * present and non-null, while "translations" may be null or missing.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ApiLocalizedValue. It has no defaulted parameters, so it calls the
 * constructor directly and needs no mask.
 */
class ApiLocalizedValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedValue>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lang",
        "value",
        "translations"
    )
    /**
     * Declared non-null, but reading a JSON null through it can still yield null, which is why
     * each read below is followed by a throw. The one adapter serves both lang and value.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "lang")

    private val nullableApiTranslationsAdapter: JsonAdapter<ApiTranslations?> =
        moshi.adapter(ApiTranslations::class.java, emptySet(), "translations")

    override fun fromJson(reader: JsonReader): ApiLocalizedValue {
        // Nullable locals let the code after the loop tell a missing key apart from one that was
        // read.
        var lang: String? = null
        var value_: String? = null
        var translations: ApiTranslations? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here with unexpectedNull. A key that never
                // appears fails after the loop with missingProperty, so the two errors report
                // different problems.
                0 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "lang",
                    "lang", reader
                )
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "value_",
                    "value", reader
                )
                // A null value and an absent key both leave translations null.
                2 -> translations = nullableApiTranslationsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws missingProperty for lang or value if its key never appeared, so a constructed
        // object always has both strings.
        return ApiLocalizedValue(
            lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader),
            translations = translations
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiLocalizedValue?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("translations")
        nullableApiTranslationsAdapter.toJson(writer, value.translations)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("ApiLocalizedValue")
            append(')')
        }
    }
}
