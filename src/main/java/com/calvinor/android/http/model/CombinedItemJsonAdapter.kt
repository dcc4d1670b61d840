/*
 * Reads and writes CombinedItem as a JSON object with a single metadata field, whose value goes
 * through Moshi's adapter for Any, so it arrives as maps, lists, strings, numbers or booleans.
 * Other names are skipped.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CombinedItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CombinedItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("metadata")

    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(),
        "metadata")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CombinedItem").append(')')
    }

    override fun fromJson(reader: JsonReader): CombinedItem {
        var metadata: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws immediately, while a missing key only fails when the
                    // object is built after endObject.
                    metadata = anyAdapter.fromJson(reader)
                    if (metadata == null) {
                        throw Util.unexpectedNull("metadata", "metadata", reader)
                    }
                }
                -1 -> {
                    // skipName and skipValue discard an unknown member so the loop continues with
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return CombinedItem(metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader))
    }

    override fun toJson(writer: JsonWriter, value: CombinedItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("metadata")
        anyAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }
}
