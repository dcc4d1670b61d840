/*
 * Reads and writes ApiViolationMatch as an object with a single "occurrences" array of strings.
 * fromJson skips unknown keys and throws if occurrences is absent or null; toJson writes only that
 * key.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiViolationMatchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiViolationMatch>() {
    private val options: JsonReader.Options = JsonReader.Options.of("occurrences")

    /**
     * The list adapter is built with non-null element and list types, and every read and write of
     * occurrences goes through it.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "occurrences")

    override fun fromJson(reader: JsonReader): ApiViolationMatch {
        var _reader = reader
        var occurrences: List<String>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                0 -> {
                    // An explicit "occurrences": null fails here with unexpectedNull, which is a
                    // different error from the missing key case below.
                    occurrences = listOfStringAdapter.fromJson(_reader) ?: throw
                            Util.unexpectedNull("occurrences", "occurrences", _reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Input of {} leaves occurrences null, so missingProperty is thrown.
        return ApiViolationMatch(
                occurrences = occurrences ?: throw Util.missingProperty("occurrences",
                "occurrences", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiViolationMatch?) {
        // Null is rejected here; callers that need to write null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("occurrences")
        listOfStringAdapter.toJson(writer, value.occurrences)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiViolationMatch").append(')')
    }
}
