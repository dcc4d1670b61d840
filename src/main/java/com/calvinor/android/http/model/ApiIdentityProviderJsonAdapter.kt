/*
 * Reads and writes ApiIdentityProvider as a JSON object with the keys name, type, url and state
 * through Moshi. fromJson collects each known key into a local variable, skips keys it does not
 * know, and builds the model only after the object closes. toJson writes all four keys in a fixed
 * order. Only state is required: name, type and url stay null when absent, while a missing or null
 * state fails the read. The adapters for each value type are looked up once from the Moshi
 * instance at construction and reused in both directions.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ApiIdentityProvider].
 */
@Suppress("unused")
class ApiIdentityProviderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiIdentityProvider>() {
    /**
     * selectName returns the index of a name in this list, so the order here must match the
     * numbered branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "type", "url", "state")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val nullableApiIdentityProviderTypeAdapter: JsonAdapter<AuthProvider?> =
        moshi.adapter<AuthProvider?>(AuthProvider::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "state")

    override fun fromJson(reader: JsonReader): ApiIdentityProvider {
        var name: String? = null
        var type: AuthProvider? = null
        var url: String? = null
        var state: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableApiIdentityProviderTypeAdapter.fromJson(reader)
                2 -> url = nullableStringAdapter.fromJson(reader)
                // A JSON null for state throws here, while an absent state is caught after the
                // loop by missingProperty; if a key repeats in the object, its last value wins.
                3 -> state = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ApiIdentityProvider(
            name = name,
            type = type,
            url = url,
            state = state ?: throw Util.missingProperty("state", "state", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiIdentityProvider?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("type")
        nullableApiIdentityProviderTypeAdapter.toJson(writer, value.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiIdentityProvider)"
    }
}
