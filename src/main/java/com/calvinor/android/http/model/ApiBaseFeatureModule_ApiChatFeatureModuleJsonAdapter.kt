/*
 * Converts ApiChatFeatureModule to and from a JSON object with the required keys displayName and
 * apiKey, using an ApiLocalizedValue adapter and a String adapter taken from Moshi. Reading skips
 * unknown keys and fails if either key is null or absent, and writing emits both keys in order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ApiBaseFeatureModule.ApiChatFeatureModule].
 */
class ApiBaseFeatureModule_ApiChatFeatureModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiBaseFeatureModule.ApiChatFeatureModule>() {

    /**
     * Index 0 is displayName and index 1 is apiKey, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "displayName",
            "apiKey")

    private val apiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue> =
        moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "displayName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "apiKey")

    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("ApiBaseFeatureModule.ApiChatFeatureModule").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiBaseFeatureModule.ApiChatFeatureModule {
        reader.beginObject()
        var displayName: ApiLocalizedValue? = null
        var apiKey: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for a non-null property throws at once, naming the property and the
                // reader's path; if a key repeats, the last value is kept.
                0 -> displayName = apiLocalizedValueAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayName", "displayName", reader)

                1 -> apiKey = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("apiKey", "apiKey", reader)

            }
        }
        reader.endObject()
        // These locals stay null only when a key never appeared, which throws missingProperty. An
        // object holding displayName alone therefore fails on apiKey, after the whole object has
        // been consumed.
        return ApiBaseFeatureModule.ApiChatFeatureModule(
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "displayName", reader),
                apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiBaseFeatureModule.ApiChatFeatureModule?) {
        // Writing null is refused; wrap the adapter with nullSafe to allow null values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        apiLocalizedValueAdapter.toJson(writer, value.displayName)

        writer.name("apiKey")
        stringAdapter.toJson(writer, value.apiKey)

        writer.endObject()
    }
}
