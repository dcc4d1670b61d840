/*
 * Converts TokenRefreshRequest to and from a JSON object whose only key is refreshToken. fromJson
 * reads that key and skips any others. It then calls the constructor directly, because the single
 * property is required and has no default to fill through a mask.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenRefreshRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenRefreshRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("TokenRefreshRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): TokenRefreshRequest {
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null is rejected at once, so null can never reach the non-null constructor
        // parameter.
        0 -> refreshToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
      }
    }
    reader.endObject()
    // Throws when the object ends without a refreshToken key.
    return TokenRefreshRequest(
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TokenRefreshRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes exactly one key, refreshToken, and nothing else.
    writer.beginObject()
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.endObject()
  }
}
