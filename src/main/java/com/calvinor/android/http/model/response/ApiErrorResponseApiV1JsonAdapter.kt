/*
 * Reads and writes ApiErrorResponseApiV1 as a JSON object whose single required key, error, holds
 * a nested object. Decoding and encoding of that nested value go to whichever adapter Moshi
 * supplies for ApiErrorApiV1, so this class handles only the outer object and its key.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiErrorResponseApiV1JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResponseApiV1>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val apiErrorApiV1Adapter: JsonAdapter<ApiErrorApiV1> = moshi.adapter(ApiErrorApiV1::class.java, emptySet(), "error")

    /**
     * Capacity 43 equals the output length: 21 prefix characters, 21 for the class name and one
     * for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("ApiErrorResponseApiV1")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiErrorResponseApiV1 {
        reader.beginObject()

        var error: ApiErrorApiV1? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for error throws immediately, and an absent error throws
                    // after endObject, so both cases fail rather than yield a response without an
                    // error.
                    error = apiErrorApiV1Adapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error", reader)
                }
            }
        }
        reader.endObject()
        return ApiErrorResponseApiV1(
            error = error ?: throw Util.missingProperty("error", "error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorResponseApiV1?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        apiErrorApiV1Adapter.toJson(writer, value.error)
        writer.endObject()
    }
}
