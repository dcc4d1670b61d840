/*
 * Converts ApiErrorViolations to and from a JSON object with the keys "violations" and "more".
 * fromJson walks the object's names and passes each value to a Moshi adapter that the constructor
 * looks up once. toJson writes both keys back through the same adapters. Both properties are
 * required, so an absent key or a JSON null raises an error rather than falling back to a default.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiErrorViolationsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorViolations>() {
    /**
     * selectName returns the position of a name in this list, 0 or 1, and the when in fromJson
     * branches on those numbers, so the two must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("violations", "more")

    private val listOfApiViolationAdapter: JsonAdapter<List<ApiViolation>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiViolation::class.java),
                    emptySet(), "violations")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "more")

    override fun fromJson(reader: JsonReader): ApiErrorViolations {
        var violations: List<ApiViolation>? = null
        var more: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, naming the key, so a null never reaches the
                // constructor.
                0 -> violations = listOfApiViolationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("violations", "violations", reader)
                1 -> more = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("more", "more", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is consumed with its whole value, nested objects included, so
                    // the reader lands on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and missingProperty throws; if a key
        // repeats, the last value read wins.
        return ApiErrorViolations(
                violations = violations ?: throw Util.missingProperty("violations", "violations",
                        reader),
                more = more ?: throw Util.missingProperty("more", "more", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorViolations?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("violations")
        listOfApiViolationAdapter.toJson(writer, value.violations)
        writer.name("more")
        booleanAdapter.toJson(writer, value.more)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(40)
            .append("GeneratedJsonAdapter(").append("ApiErrorViolations").append(')')
            .toString()
}
