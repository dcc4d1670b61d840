/*
 * Reads and writes CommunityNotificationsRequest as a one-key JSON object, skipping unknown keys
 * on input and always requiring id. No defaults are involved, so it calls the primary constructor
 * directly.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommunityNotificationsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommunityNotificationsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): CommunityNotificationsRequest {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws unexpectedNull rather than being stored.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed, so an absent id fails here with
    // missingProperty.
    return CommunityNotificationsRequest(id ?: throw Util.missingProperty("id", "id", reader))
  }

  override fun toJson(writer: JsonWriter, value: CommunityNotificationsRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 51 is the exact length of the built string.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CommunityNotificationsRequest").append(')') }
}
