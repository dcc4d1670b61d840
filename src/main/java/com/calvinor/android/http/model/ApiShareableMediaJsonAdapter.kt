/*
 * Maps ApiShareableMedia to and from a JSON object with the optional string keys url, type and
 * imageUrl, all through one nullable string adapter. A missing key and a JSON null both end up as
 * a null property, and unknown keys are skipped.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiShareableMediaJsonAdapter(moshi: Moshi) : JsonAdapter<ApiShareableMedia>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url", "type", "imageUrl"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "url"
    )

    /**
     * Never fails on missing data: an input of {} yields ApiShareableMedia(null, null, null).
     */
    override fun fromJson(reader: JsonReader): ApiShareableMedia {
        reader.beginObject()
        var url: String? = null
        var type: String? = null
        var imageUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> url = this.nullableStringAdapter.fromJson(reader)
                1 -> type = this.nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiShareableMedia(url, type, imageUrl)
    }

    /**
     * Throws for a null value, so callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(
        writer: JsonWriter,
        value: ApiShareableMedia?
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in " + ".nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value.url)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.name("imageUrl")
        this.nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the length of "GeneratedJsonAdapter(ApiShareableMedia)": 21 + 17 + 1.
        return buildString (39) {
            append("GeneratedJsonAdapter(").append("ApiShareableMedia")
            append(')')
        }
    }
}
