/*
 * Reads and writes DbTag as a JSON object with the string keys "id" and "label". fromJson loops
 * over the names in the object, fills a local for each known key and skips every other key. It
 * then builds the tag and requires both keys. toJson writes id first, then label.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DbTagJsonAdapter(moshi: Moshi) : JsonAdapter<DbTag>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "label")

    /**
     * One String adapter handles both id and label.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): DbTag {
        var id: String? = null
        var label: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails here, before the object is finished.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> label = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("label", "label", reader)

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input that lacks a key, for example {"id":"a"}, fails here on label.
        return DbTag(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DbTag?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    /**
     * 27 is the exact length: 21 for the prefix, 5 for DbTag and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("DbTag").append(')') }
}
