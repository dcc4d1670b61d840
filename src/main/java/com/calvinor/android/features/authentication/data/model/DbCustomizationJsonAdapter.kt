/*
 * Converts DbCustomization objects to and from a JSON object with the keys "logo" and "theme".
 * Each value is handed to a Moshi adapter that is created once in the constructor. fromJson reads
 * keys in any order and builds the object after the closing brace, while toJson always writes both
 * keys in a fixed order. Neither key is required, so a missing key leaves that property null.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * DbCustomization JsonAdapter
 *
 *
 * This class is transforming DbCustomization to Json and reverse
 */
class DbCustomizationJsonAdapter(moshi: Moshi) : JsonAdapter<DbCustomization>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "logo" and 1 for "theme".
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("logo", "theme")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "logo"
    )

    private val nullableDbThemeAdapter: JsonAdapter<DbCustomization.DbTheme?> =
        moshi.adapter(
            DbCustomization.DbTheme::class.java, emptySet(),
            "theme"
        )

    override fun toString(): String =
        StringBuilder(37).append("GeneratedJsonAdapter(").append("DbCustomization").append(')').toString()

    override fun fromJson(reader: JsonReader): DbCustomization {
        var logo: String? = null
        var theme: DbCustomization.DbTheme? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a key is repeated, the later value overwrites the earlier one, so the
                    // last one wins.
                    logo = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    theme = nullableDbThemeAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value leaves the reader at the next key, so
                    // {"logo":"a","x":1} gives logo "a" and a null theme.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DbCustomization(
            logo = logo,
            theme = theme
        )
    }

    override fun toJson(writer: JsonWriter, value: DbCustomization?) {
        // A null value is refused here, and callers that must write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value.logo)
        writer.name("theme")
        nullableDbThemeAdapter.toJson(writer, value.theme)
        writer.endObject()
    }
}
