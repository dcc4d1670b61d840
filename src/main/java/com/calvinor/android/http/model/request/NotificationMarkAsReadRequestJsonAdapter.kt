/*
 * Converts NotificationMarkAsReadRequest to and from JSON, storing notificationId under the key
 * uid through a string adapter from Moshi. With one required field and no defaults, reading calls
 * the primary constructor directly instead of a reflective one.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NotificationMarkAsReadRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<NotificationMarkAsReadRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uid")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "notificationId")

    /**
     * 51 = 21 for the prefix + 29 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("NotificationMarkAsReadRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationMarkAsReadRequest {
        var notificationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for uid fails here, and a repeated uid keeps the last value.
                0 -> notificationId = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("notificationId", "uid", reader)
            }
        }
        reader.endObject()
        // An object without uid fails here, after the closing brace has already been consumed.
        return NotificationMarkAsReadRequest(notificationId ?: throw Util
            .missingProperty("notificationId", "uid", reader))
    }

    override fun toJson(writer: JsonWriter, value: NotificationMarkAsReadRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.notificationId)
        writer.endObject()
    }
}
