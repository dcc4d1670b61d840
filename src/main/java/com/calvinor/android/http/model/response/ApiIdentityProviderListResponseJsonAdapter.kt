/*
 * Converts ApiIdentityProviderListResponse to and from a JSON object whose only known key is
 * "providers". Its value is handled by Moshi's adapter for List<ApiIdentityProvider>, which is
 * resolved once in the constructor. fromJson ignores other keys and requires providers to be
 * present and non-null. toJson writes that single key.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiIdentityProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiIdentityProviderListResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ApiIdentityProviderListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("providers")

    /**
     * Each list element is passed to whatever adapter the Moshi instance holds for
     * ApiIdentityProvider.
     */
    private val listOfApiIdentityProviderAdapter: JsonAdapter<List<ApiIdentityProvider>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ApiIdentityProvider::class.java), emptySet(), "providers")

    override fun fromJson(reader: JsonReader): ApiIdentityProviderListResponse {
        var providers: List<ApiIdentityProvider>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only match possible here, so every other key falls to the -1
                // branch.
                0 -> providers = listOfApiIdentityProviderAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("providers", "providers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value keeps the reader positioned on the next name or the
                    // end of the object.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty JSON list is accepted; only a key that never appeared throws here.
        return ApiIdentityProviderListResponse(
                providers = providers ?: throw Util.missingProperty("providers", "providers",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiIdentityProviderListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providers")
        listOfApiIdentityProviderAdapter.toJson(writer, value.providers)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(53)
            .append("GeneratedJsonAdapter(").append("ApiIdentityProviderListResponse")
            .append(')').toString()
}
