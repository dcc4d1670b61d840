/*
 * Converts ApiSearchWrapper to and from a JSON object with the keys start and end, using one
 * shared String adapter for both. Neither property has a default, so fromJson calls the ordinary
 * constructor directly, with no mask and no cached reflective constructor.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSearchWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "start")

  /**
   * Capacity 38 equals the length of the returned text.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("ApiSearchWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiSearchWrapper {
    var start: String? = null
    var end: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not listed there. A repeated
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> start = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("start", "start", reader)
        1 -> end = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("end", "end", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty, and start is checked before end.
    return ApiSearchWrapper(
        start ?: throw Util.missingProperty("start", "start", reader),
        end ?: throw Util.missingProperty("end", "end", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSearchWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    stringAdapter.toJson(writer, value.start)
    writer.name("end")
    stringAdapter.toJson(writer, value.end)
    writer.endObject()
  }
}
