/*
 * Converts ApiSettings to and from a JSON object with the keys notificationPreferences and
 * hasAcceptedTerms, handing each value to an adapter obtained from Moshi at construction. Reading
 * collects the known values into locals and skips any other key. It then builds the object through
 * a default-arguments constructor that is found by reflection once and cached. Writing emits both
 * keys in a fixed order, and both directions reject a null top-level value rather than producing
 * or returning null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSettings>() {

    /**
     * Cached default-arguments constructor, filled on the first fromJson call; volatile so a
     * reference stored by one thread is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSettings>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "notificationPreferences", "hasAcceptedTerms"
    )

    private val nullableApiNotificationPreferencesAdapter: JsonAdapter<ApiSettings.ApiNotificationPreferences?> =
        moshi.adapter(
            ApiSettings.ApiNotificationPreferences::class.java, emptySet(), "notificationPreferences"
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "hasAcceptedTerms"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ApiSettings)"

    override fun fromJson(reader: JsonReader): ApiSettings {
        reader.beginObject()
        // Every bit starts set, which tells the synthetic constructor to use the default for each
        // parameter, and a key present in the JSON clears its bit, so {"hasAcceptedTerms": true}
        // turns -1 into -1 and 0xfffffffd, which is -3.
        var mask0 = -1
        var notificationPreferences: ApiSettings.ApiNotificationPreferences? = null
        var hasAcceptedTerms: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> notificationPreferences = nullableApiNotificationPreferencesAdapter.fromJson(reader)
                1 -> {
                    hasAcceptedTerms = nullableBooleanAdapter.fromJson(reader)
                    // Clear bit 1 so the constructor uses the value read here instead of its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Uses the synthetic default-arguments constructor so absent properties keep their defaults.
        val localConstructor: Constructor<ApiSettings> = this.constructorRef
            ?: ApiSettings::class.java.getDeclaredConstructor(
                ApiSettings.ApiNotificationPreferences::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only distinguishes the synthetic
        // constructor's signature.
        return localConstructor.newInstance(
            notificationPreferences,
            hasAcceptedTerms,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiSettings?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationPreferences")
        nullableApiNotificationPreferencesAdapter.toJson(writer, value.notificationPreferences)
        writer.name("hasAcceptedTerms")
        nullableBooleanAdapter.toJson(writer, value.hasAcceptedTerms)
        writer.endObject()
    }
}
