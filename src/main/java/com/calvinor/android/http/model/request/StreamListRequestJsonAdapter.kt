/*
 * Converts StreamListRequest to and from a JSON object with the keys callId, cursor and
 * maxResults. fromJson accepts the keys in any order and skips unknown ones, clearing one mask bit
 * for each known key it reads. It then calls the cached defaults constructor, so absent keys take
 * the class's declared defaults. toJson writes all three properties in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StreamListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "maxResults")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "callId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cursor")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxResults")

  @Volatile
  private var constructorRef: Constructor<StreamListRequest>? = null

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("StreamListRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): StreamListRequest {
    var callId: String? = null
    var cursor: String? = null
    var maxResults: Int? = null
    // Bit 0 is callId, bit 1 is cursor and bit 2 is maxResults, and a set bit selects the default.
    // For example, reading cursor and maxResults but not callId gives 0xfffffff9, so callId comes
    // from UuidGenerator.generateUuid().
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for callId throws, while a null cursor or maxResults is accepted as a real
          // value and still clears its bit.
          callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId", "callId",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The constructor is resolved once and then reused; its parameter types must be the three
    // properties, then the Int mask, then the marker, in that order.
    val localConstructor = constructorRef
        ?: StreamListRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaObjectType, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(callId, cursor, maxResults, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: StreamListRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("callId")
    stringAdapter.toJson(writer, value.callId)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("maxResults")
    nullableIntAdapter.toJson(writer, value.maxResults)
    writer.endObject()
  }
}
