/*
 * Reads and writes the single-key JSON object for ApiOrganizationResponse, passing the nested
 * value to the ApiOrganization adapter that Moshi supplies at construction. fromJson walks every
 * key, keeps the value under "organization" and skips all others, then insists that value was both
 * present and non-null.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganization
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ApiOrganizationResponse].
 */
internal class ApiOrganizationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiOrganizationResponse>() {

    private val options = JsonReader.Options.of("organization")

    private val apiOrganizationAdapter: JsonAdapter<ApiOrganization?> =
        moshi.adapter(ApiOrganization::class.java, emptySet(), "organization")

    override fun fromJson(reader: JsonReader): ApiOrganizationResponse {
        reader.beginObject()

        var apiOrganization: ApiOrganization? = null

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming the name,
            // which is why the -1 branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here. A repeated key overwrites the earlier
                    // value, so the last one wins.
                    apiOrganization = apiOrganizationAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("organization", "organization", reader)
                    // organization was null, throw.
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Reaching here with null means the key never appeared, so it is reported as a missing
        // property rather than an unexpected null.
        return ApiOrganizationResponse(organization = apiOrganization ?: throw Util.missingProperty(
            "organization", "organization", reader))
    }

    override fun toJson(writer: JsonWriter, value: ApiOrganizationResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("organization")
        apiOrganizationAdapter.toJson(writer, value.organization)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 45 is the 21-character prefix plus the 23-character type name plus the closing
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
                .append("ApiOrganizationResponse")
                .append(')')
        }
    }
}
