/*
 * Converts ApiOrganizationTokenListResponse to and from a JSON object whose one known key,
 * "organizationTokens", holds an array of ApiOrganizationToken. fromJson scans every key, decodes
 * the array through a List adapter obtained from Moshi and skips unknown keys. It builds the
 * response only if the array was present and not null. toJson writes exactly that one key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ApiOrganizationTokenListResponse].
 */
internal class ApiOrganizationTokenListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiOrganizationTokenListResponse>() {

    private val options = JsonReader.Options.of("organizationTokens")

    /**
     * Types.newParameterizedType builds the List<ApiOrganizationToken> type, so Moshi returns a
     * collection adapter that reads each element with the ApiOrganizationToken adapter.
     */
    private val listOfApiOrganizationTokenAdapter: JsonAdapter<List<ApiOrganizationToken>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiOrganizationToken::class.java
            ),
            emptySet(),
            "organizationTokens"
        )


    override fun fromJson(reader: JsonReader): ApiOrganizationTokenListResponse {
        reader.beginObject()

        var organizationTokens: List<ApiOrganizationToken>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null array is rejected here. Null elements inside the array are left to
                    // the list adapter.
                    organizationTokens = listOfApiOrganizationTokenAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("organizationTokens",
                            "organizationTokens",
                            reader)
                    // organizationTokens was null, throw.
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An absent key leaves the variable null and fails here. An empty array is accepted and
        // yields an empty list.
        return ApiOrganizationTokenListResponse(
            organizationTokens = organizationTokens ?: throw Util.missingProperty(
                "organizationTokens", "organizationTokens", reader
            ))
    }

    override fun toJson(writer: JsonWriter, value: ApiOrganizationTokenListResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("organizationTokens")
        listOfApiOrganizationTokenAdapter.toJson(writer, value.organizationTokens)

        writer.endObject()
    }

    override fun toString(): String {
        // 54 = 21-character prefix + 32-character type name + 1 closing parenthesis.
        return buildString(54) {
            append("GeneratedJsonAdapter(")
                .append("ApiOrganizationTokenListResponse")
                .append(')')
        }
    }
}
