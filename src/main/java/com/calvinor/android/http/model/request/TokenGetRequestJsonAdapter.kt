/*
 * Converts TokenGetRequest to and from a JSON object whose only key is token. Because token has no
 * default, fromJson builds the object directly, with no mask and no reflection.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenGetRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TokenGetRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("TokenGetRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): TokenGetRequest {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any key other than token is skipped together with its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null token throws right away, reporting the reader's current path.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
      }
    }
    reader.endObject()
    // If the object ends without a token key, a missing-property error is thrown.
    return TokenGetRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  /**
   * A null value is rejected; callers that need nulls can wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: TokenGetRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
