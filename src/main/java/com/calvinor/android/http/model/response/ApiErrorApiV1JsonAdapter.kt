/*
 * Converts ApiErrorApiV1 to and from JSON with Moshi. fromJson reads code, errors and message and
 * fails as soon as any of them is JSON null. After the object ends, it also fails if any of them
 * was absent, and only then calls the constructor. toJson writes the three keys in that order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiErrorApiV1JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorApiV1>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "errors", "message")

    /**
     * Serves both code and message. Its callers turn any null it returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    private val listOfApiErrorItemApiV1Adapter: JsonAdapter<List<ApiErrorItemApiV1>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiErrorItemApiV1::class.java),
            emptySet(), "errors")

    override fun fromJson(reader: JsonReader): ApiErrorApiV1? {
        var code: String? = null
        var errors: List<ApiErrorItemApiV1>? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // code
                    code = stringAdapter.fromJson(reader) ?: throw
                            // An explicit null throws at once, naming both the property and the
                            // JSON key, before the later missing-property check is reached.
                            Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    // errors
                    errors = listOfApiErrorItemApiV1Adapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("errors", "errors", reader)
                }
                2 -> {
                    // message
                    message = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("message", "message", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their whole value, so extra fields
                    // never make decoding fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"code":"x","message":"m"} reaches this point with errors still null, so
        // missingProperty for errors is thrown and no object is built.
        return ApiErrorApiV1(
                code = code ?:  throw Util.missingProperty("code", "code", reader),
                errors = errors ?:  throw Util.missingProperty("errors", "errors", reader),
                message = message ?:  throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorApiV1?) {
        // Throws rather than writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("errors")
        listOfApiErrorItemApiV1Adapter.toJson(writer, value.errors)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ApiErrorApiV1").append(')')
        }
    }
}
