/*
 * Maps ApiViolation to and from JSON, with an adapter for each of its three properties. fromJson
 * stores each known key it meets, skips unknown ones, and requires a non-null id. explanation and
 * matches stay null when they are absent or null. toJson writes all three keys, and nested
 * ApiViolationMatch values go through the map adapter.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiViolationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiViolation>() {
    /**
     * Indices 0 to 2 here select the when branches below; reordering these names would send values
     * to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "explanation", "matches")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "explanation")

    private val nullableMapOfStringApiViolationMatchAdapter:
            JsonAdapter<Map<String, ApiViolationMatch>?> =
            moshi.adapter<Map<String, ApiViolationMatch>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, ApiViolationMatch::class.java), emptySet(), "matches")

    override fun fromJson(reader: JsonReader): ApiViolation {
        var _reader = reader
        var id: String? = null
        var explanation: String? = null
        var matches: Map<String, ApiViolationMatch>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // A JSON null id throws immediately, while explanation and matches accept null
                    // without error.
                    id = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("id", "id",
                            _reader)
                }
                1 -> {
                    explanation = nullableStringAdapter.fromJson(_reader)
                }
                2 -> {
                    matches = nullableMapOfStringApiViolationMatchAdapter.fromJson(_reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // With no "id" key, for example {"explanation":"x"}, id is still null and missingProperty
        // is thrown, whatever else was read.
        return ApiViolation(
                id = id ?: throw Util.missingProperty("id", "id", _reader),
                explanation = explanation,
                matches = matches
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiViolation?) {
        // Null is rejected here; callers that need to write null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("explanation")
        nullableStringAdapter.toJson(writer, value.explanation)
        writer.name("matches")
        // A null matches map is passed on as a JSON null; a non-null map is written as an object
        // keyed by its string keys.
        nullableMapOfStringApiViolationMatchAdapter.toJson(writer, value.matches)
        writer.endObject()
    }

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ApiViolation").append(')')
    }
}
