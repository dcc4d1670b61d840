/*
 * Reads and writes ApiErrorItemApiV1 as a JSON object with domain, message and reason keys. One
 * String adapter serves all three fields, since each is a required non-null string. fromJson
 * collects values by option index in any key order and builds the model after endObject. toJson
 * emits the keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiErrorItemApiV1JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorItemApiV1>() {
    private val options: JsonReader.Options = JsonReader.Options.of("domain", "message", "reason")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "domain")

    /**
     * Capacity 39 matches the result exactly: 21 prefix characters, 17 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("ApiErrorItemApiV1")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiErrorItemApiV1 {
        reader.beginObject()

        var domain: String? = null
        var message: String? = null
        var reason: String? = null
        while (reader.hasNext()) {
            // selectName gives 0, 1 or 2 for the keys in options, or -1 for anything else; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }
                2 -> {
                    reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here, after the object has
        // been consumed.
        return ApiErrorItemApiV1(
            domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorItemApiV1?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
