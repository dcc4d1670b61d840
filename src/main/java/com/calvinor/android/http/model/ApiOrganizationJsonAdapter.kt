/*
 * Converts ApiOrganization to and from JSON with Moshi, reading id, name and
 * mobileLoginConfiguration and skipping any other key. id is the only required field: fromJson
 * rejects it both when it is JSON null and when it is absent, while the other two fall back to
 * null. toJson writes all three keys in declaration order and refuses a null organization.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiOrganization>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "mobileLoginConfiguration")

    /**
     * Typed as non-null, yet it may still return null for a JSON null, which fromJson turns into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableApiMobileLoginConfigurationAdapter:
            JsonAdapter<ApiMobileLoginConfiguration?> = moshi.adapter(ApiMobileLoginConfiguration::class.java,
            emptySet(), "mobileLoginConfiguration")

    override fun fromJson(reader: JsonReader): ApiOrganization {
        var id: String? = null
        var name: String? = null
        var mobileLoginConfiguration: ApiMobileLoginConfiguration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Example: {"id": null} throws unexpectedNull here, while {"name": "x"} gets
                    // through the loop and throws missingProperty below.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    mobileLoginConfiguration = nullableApiMobileLoginConfigurationAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ApiOrganization(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                mobileLoginConfiguration)
    }

    override fun toJson(writer: JsonWriter, value: ApiOrganization?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("mobileLoginConfiguration")
        nullableApiMobileLoginConfigurationAdapter.toJson(writer, value.mobileLoginConfiguration)
        writer.endObject()
    }

    /**
     * The capacity is only a sizing hint; the result is GeneratedJsonAdapter(ApiOrganization).
     */
    override fun toString(): String {
        return (StringBuilder(37).append("GeneratedJsonAdapter(").append("ApiOrganization").append(')'))
                .toString()
    }
}
