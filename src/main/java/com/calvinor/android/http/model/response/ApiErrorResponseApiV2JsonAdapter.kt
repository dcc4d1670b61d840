/*
 * Reads and writes ApiErrorResponseApiV2 as a JSON object with one required key, errors, that
 * holds an array. The array goes through a Moshi list adapter, whose elements go to the adapter
 * Moshi supplies for ApiErrorApiV2, so this class manages only the enclosing object. Unknown keys
 * are skipped.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiErrorResponseApiV2JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResponseApiV2>() {
    private val options: JsonReader.Options = JsonReader.Options.of("errors")

    /**
     * MutableList::class.java resolves to java.util.List, so this parameterized type asks Moshi
     * for a List of ApiErrorApiV2.
     */
    private val listOfApiErrorApiV2Adapter: JsonAdapter<List<ApiErrorApiV2>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ApiErrorApiV2::class.java), emptySet(), "errors")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("ApiErrorResponseApiV2")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiErrorResponseApiV2 {
        reader.beginObject()

        var errors: List<ApiErrorApiV2>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array is accepted and gives an empty list, while null for the whole
                    // array throws.
                    errors = listOfApiErrorApiV2Adapter.fromJson(reader) ?: throw Util.unexpectedNull("errors", "errors", reader)
                }
            }
        }
        reader.endObject()
        return ApiErrorResponseApiV2(
            errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorResponseApiV2?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        listOfApiErrorApiV2Adapter.toJson(writer, value.errors)
        writer.endObject()
    }
}
