/*
 * Converts OrganizationRequest to and from JSON, where the key organizationIdOrSlug matches the
 * property name. The single string field is required, so reading builds the object with the
 * primary constructor and no default mask. Writing emits the one key.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganizationRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrganizationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organizationIdOrSlug")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "organizationIdOrSlug")

    /**
     * 41 = 21 for the prefix + 19 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OrganizationRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): OrganizationRequest {
        var organizationIdOrSlug: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped along with their values, so extra fields in the input do
            // not cause a failure.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails here, and the error names both the property and the JSON
                // key. Duplicate keys keep the last value.
                0 -> organizationIdOrSlug = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("organizationIdOrSlug", "organizationIdOrSlug", reader)
            }
        }
        reader.endObject()
        return OrganizationRequest(organizationIdOrSlug ?: throw Util
            .missingProperty("organizationIdOrSlug", "organizationIdOrSlug", reader))
    }

    override fun toJson(writer: JsonWriter, value: OrganizationRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organizationIdOrSlug")
        stringAdapter.toJson(writer, value.organizationIdOrSlug)
        writer.endObject()
    }
}
