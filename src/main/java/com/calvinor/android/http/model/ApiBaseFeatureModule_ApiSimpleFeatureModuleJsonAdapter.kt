/*
 * Converts ApiSimpleFeatureModule to and from a JSON object whose only mapped key is displayName,
 * which is read and written through an ApiLocalizedValue adapter from Moshi. Other keys are
 * skipped on read, and displayName must be present and non-null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [ApiBaseFeatureModule.ApiSimpleFeatureModule].
 */
class ApiBaseFeatureModule_ApiSimpleFeatureModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiBaseFeatureModule.ApiSimpleFeatureModule>() {

    /**
     * With a single name, selectName returns 0 for displayName and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayName")

    private val apiLocalizedValueAdapter: JsonAdapter<ApiLocalizedValue> =
        moshi.adapter(ApiLocalizedValue::class.java, emptySet(), "displayName")

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("ApiBaseFeatureModule.ApiSimpleFeatureModule")
                .append(')')
    }

    override fun fromJson(reader: JsonReader): ApiBaseFeatureModule.ApiSimpleFeatureModule {
        reader.beginObject()
        var displayName: ApiLocalizedValue? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null throws unexpectedNull right away; a repeated key overwrites the
                // earlier value.
                0 -> displayName = apiLocalizedValueAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayName", "displayName", reader)

            }
        }
        reader.endObject()
        // This runs after endObject, so an object with no displayName, such as {}, fails here with
        // missingProperty rather than during the loop.
        return ApiBaseFeatureModule.ApiSimpleFeatureModule(
                displayName = displayName ?: throw Util.missingProperty("displayName",
                        "displayName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiBaseFeatureModule.ApiSimpleFeatureModule?) {
        // Null input throws; nullSafe is the way to write nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        apiLocalizedValueAdapter.toJson(writer, value.displayName)

        writer.endObject()
    }
}
