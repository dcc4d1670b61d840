/*
 * Reads and writes IdentityProviderListFromOrganizationRequest as a JSON object whose only key is
 * organizationId. fromJson ignores unknown keys and fails when organizationId is null or absent.
 * toJson rejects a null value and otherwise writes that single key.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdentityProviderListFromOrganizationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IdentityProviderListFromOrganizationRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organizationId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "organizationId")
    override fun fromJson(reader: JsonReader): IdentityProviderListFromOrganizationRequest {
        reader.beginObject()
        var organizationId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here, separately from the missing-key check
                // after the loop.
                0 -> organizationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("organizationId", "organizationId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves organizationId null, which throws here, so the object is only built
        // with a real string.
        return IdentityProviderListFromOrganizationRequest(organizationId ?: throw Util.missingProperty("organizationId", "organizationId", reader))
    }

    override fun toJson(writer: JsonWriter, value: IdentityProviderListFromOrganizationRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organizationId")
        stringAdapter.toJson(writer, (value.organizationId) as String?)
        writer.endObject()
    }

    /**
     * Returns a fixed description that names the adapter's target type.
     */
    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("IdentityProviderListFromOrganizationRequest").append(')')
    }
}
