/*
 * Converts DbCustomization.DbTheme to and from a JSON object with the keys "primaryAsBackground"
 * and "primaryColor", passing each value to a primitive Moshi adapter. fromJson collects the
 * values into nullable locals while it scans keys in any order. It then requires both values to be
 * present before it builds the theme. toJson writes both keys in that fixed order.
 */
package com.calvinor.android.features.authentication.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * DbTheme JsonAdapter
 *
 *
 * This class is transforming DbTheme to Json and reverse
 */
class DbCustomization_DbThemeJsonAdapter(moshi: Moshi) : JsonAdapter<DbCustomization.DbTheme>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("primaryAsBackground", "primaryColor")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
                "primaryAsBackground")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
                "primaryColor")

    override fun toString(): String =
        StringBuilder(45).append("GeneratedJsonAdapter(").append("DbCustomization.DbTheme").append(')').toString()

    override fun fromJson(reader: JsonReader): DbCustomization.DbTheme {
        // Nullable locals let the final check tell an absent key from a present one, because
        // neither constructor parameter has a default.
        var primaryAsBackground: Boolean? = null
        var primaryColor: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here, which is separate from a missing key; a
                    // missing key is caught only after endObject.
                    primaryAsBackground =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryAsBackground",
                                "primaryAsBackground", reader)
                }
                1 -> {
                    primaryColor =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryColor", "primaryColor",
                                reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required: {"primaryAsBackground":true} fails on primaryColor, while
        // {"primaryAsBackground":true,"primaryColor":255,"x":0} gives DbTheme(true, 255) and skips
        // "x".
        return DbCustomization.DbTheme(
                primaryAsBackground = primaryAsBackground ?: throw Util.missingProperty("primaryAsBackground",
                        "primaryAsBackground", reader),
                primaryColor = primaryColor ?: throw Util.missingProperty("primaryColor", "primaryColor", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DbCustomization.DbTheme?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("primaryAsBackground")
        booleanAdapter.toJson(writer, value.primaryAsBackground)
        writer.name("primaryColor")
        intAdapter.toJson(writer, value.primaryColor)
        writer.endObject()
    }
}
