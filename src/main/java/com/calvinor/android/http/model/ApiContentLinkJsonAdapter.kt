/*
 * Converts ApiContentLink to and from a JSON object with the keys "id", "type" and "link", using
 * one delegate adapter per property and writing the keys in that same order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiContentLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContentLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "link"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter(ApiContentType::class.java, emptySet(), "contentType")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "link")

    /**
     * id is required. An explicit JSON null throws from its branch through unexpectedNull, and an
     * absent key throws missingProperty after the object ends. type and link stay null when they
     * are absent or null, unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ApiContentLink {
        reader.beginObject()
        var id: String? = null
        var contentType: ApiContentType? = null
        var link: LocalizedString? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> contentType = nullableApiContentTypeAdapter.fromJson(reader)

                2 -> link = nullableLocalizedStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value is built only once id is known, so the constructor is never called with a null
        // id.
        return id?.let {
            ApiContentLink(
                it,
                contentType,
                link
            )
        } ?: throw Util.missingProperty("id", "id", reader)
    }

    /**
     * Always writes the "id" key. type and link may be null, so whether their keys appear depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiContentLink?) {
        value ?: throw NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, value.contentType)
        writer.name("link")
        nullableLocalizedStringAdapter.toJson(writer, value.link)
        writer.endObject()
    }

    /**
     * 36 is the exact length of "GeneratedJsonAdapter(ApiContentLink)": 21 + 14 + 1 characters.
     */
    override fun toString(): String = StringBuilder(36)
        .append("GeneratedJsonAdapter(")
        .append("ApiContentLink")
        .append(')')
        .toString()
}
