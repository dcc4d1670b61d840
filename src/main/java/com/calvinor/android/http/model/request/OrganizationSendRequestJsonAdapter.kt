/*
 * Converts OrganizationSendRequest to and from a JSON object with one string field, email, using a
 * Moshi string adapter for the value. Reading accepts the key anywhere in the object, skips
 * unknown keys, and fails with a Moshi exception when email is null or absent. Writing always
 * emits just the email field.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganizationSendRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OrganizationSendRequest>() {

    /**
     * Index 0 from selectName is email; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "email")

    override fun fromJson(reader: JsonReader): OrganizationSendRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, before the missing-property check, so null and
                // absence raise different errors; a repeated key keeps the last value.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                    "email", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrganizationSendRequest(email ?: throw Util.missingProperty("email", "email",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: OrganizationSendRequest?) {
        // A null value can only be written through a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("OrganizationSendRequest").append(')')
    }
}
