/*
 * Maps ApiOrganizationTokenResponse to and from a JSON object with one required key,
 * "organizationToken", whose value is handled by the ApiOrganizationToken adapter from Moshi.
 * fromJson keeps only that key, skips the rest, and fails if the key is missing or null. toJson
 * rejects a null response and writes that key alone.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ApiOrganizationTokenResponse].
 */
internal class ApiOrganizationTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiOrganizationTokenResponse>() {

    private val options = JsonReader.Options.of("organizationToken")

    /**
     * The adapter is typed as nullable so a JSON null comes back as null. It is then turned into
     * an error below instead of reaching the non-null property.
     */
    private val apiOrganizationTokenAdapter: JsonAdapter<ApiOrganizationToken?> =
        moshi.adapter(ApiOrganizationToken::class.java, emptySet(), "organizationToken")

    override fun fromJson(reader: JsonReader): ApiOrganizationTokenResponse {
        reader.beginObject()

        var organizationToken: ApiOrganizationToken? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    organizationToken = apiOrganizationTokenAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("organizationToken", "organizationToken", reader)
                    // organizationToken was null, throw.
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A token that was never set means the key was absent. That is reported as a missing
        // property, separately from the explicit-null error above.
        return ApiOrganizationTokenResponse(
            organizationToken = organizationToken ?: throw Util.missingProperty("organizationToken",
                "organizationToken", reader))
    }

    override fun toJson(writer: JsonWriter, value: ApiOrganizationTokenResponse?) {
        // A null response is refused rather than written as JSON null. Wrapping the adapter with
        // nullSafe() handles that case before this method is called.
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("organizationToken")
        apiOrganizationTokenAdapter.toJson(writer, value.organizationToken)
        writer.endObject()
    }

    override fun toString(): String {
        // 50 is the exact length: 21 + 28 characters of type name + 1.
        return buildString(50) {
            append("GeneratedJsonAdapter(")
                .append("ApiOrganizationTokenResponse")
                .append(')')
        }
    }
}
