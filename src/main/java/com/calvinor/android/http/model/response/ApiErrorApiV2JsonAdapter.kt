/*
 * Reads and writes ApiErrorApiV2 as a JSON object with code, title and detail keys, using Moshi's
 * streaming reader and writer. fromJson matches each key by index against the option table and
 * holds each value in a local until the object closes. Because the model is built only then, a
 * missing code or title is reported after the whole object has been read. toJson writes the three
 * keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiErrorApiV2JsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorApiV2>() {
    /**
     * Positions here are the indices selectName returns, so reordering the keys means reordering
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "detail")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "detail")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("ApiErrorApiV2")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiErrorApiV2 {
        reader.beginObject()

        var code: String? = null
        var title: String? = null
        var detail: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, and anything nested beneath them, are skipped rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    // Detail may be absent or explicitly null, and either way it stays null, while
                    // an explicit null for code or title throws at once.
                    detail = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ApiErrorApiV2(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            detail = detail
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiErrorApiV2?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.endObject()
    }
}
