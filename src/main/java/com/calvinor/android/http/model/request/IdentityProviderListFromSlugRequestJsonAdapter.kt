/*
 * Reads and writes IdentityProviderListFromSlugRequest as a JSON object whose only key is slug.
 * fromJson skips keys it does not know and throws when slug is null or missing. toJson throws on a
 * null value and otherwise writes the slug key.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdentityProviderListFromSlugRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IdentityProviderListFromSlugRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slug")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "slug")
    override fun fromJson(reader: JsonReader): IdentityProviderListFromSlugRequest {
        reader.beginObject()
        var slug: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Rejects an explicit null for slug; an absent slug is caught after the loop.
                0 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IdentityProviderListFromSlugRequest(slug ?: throw Util.missingProperty("slug", "slug", reader))
    }

    override fun toJson(writer: JsonWriter, value: IdentityProviderListFromSlugRequest?) {
        // Writing null requires wrapping this adapter with nullSafe(), as the message states.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug")
        stringAdapter.toJson(writer, (value.slug) as String?)
        writer.endObject()
    }

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("IdentityProviderListFromSlugRequest").append(')')
    }
}
