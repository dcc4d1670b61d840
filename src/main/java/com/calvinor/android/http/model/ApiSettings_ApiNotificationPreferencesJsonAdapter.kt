/*
 * Converts ApiSettings.ApiNotificationPreferences to and from a JSON object whose only recognised
 * key is mobilePushEnabled, mapped to the isMobileEnabled property. Reading skips every other key
 * and calls the primary constructor directly, so an absent or null key yields a null property;
 * writing rejects a null value and emits the single key.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiSettings_ApiNotificationPreferencesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSettings.ApiNotificationPreferences>() {

    private val options: JsonReader.Options = JsonReader.Options.of("mobilePushEnabled")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "isMobileEnabled"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiSettings.ApiNotificationPreferences)"

    override fun fromJson(reader: JsonReader): ApiSettings.ApiNotificationPreferences {
        reader.beginObject()
        var mobilePushEnabled: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> mobilePushEnabled = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property check is made here, since the constructor parameter accepts null.
        return ApiSettings.ApiNotificationPreferences(mobilePushEnabled)
    }

    override fun toJson(writer: JsonWriter, value: ApiSettings.ApiNotificationPreferences?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobilePushEnabled")
        nullableBooleanAdapter.toJson(writer, value.isMobileEnabled)
        writer.endObject()
    }
}
