/*
 * Maps CommunityRequestAccessRequest to a one-key JSON object whose key, communityKey, differs
 * from the Kotlin property name communityId. Unknown keys are skipped, and the value must be
 * present and non-null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommunityRequestAccessRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunityRequestAccessRequest>() {
  /**
   * Must use the JSON name; matching on communityId would leave every input key unmatched and fail
   * as missing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("communityKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "communityId")

  override fun fromJson(reader: JsonReader): CommunityRequestAccessRequest {
    var communityId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error helpers take the Kotlin name first and the JSON name second, so messages can
        // report both.
        0 -> communityId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("communityId", "communityKey", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent communityKey throws missingProperty here, after endObject.
    return CommunityRequestAccessRequest(
        communityId ?: throw Util.missingProperty("communityId", "communityKey", reader))
  }

  override fun toJson(writer: JsonWriter, value: CommunityRequestAccessRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("communityKey")
    stringAdapter.toJson(writer, value.communityId)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CommunityRequestAccessRequest").append(')') }
}
