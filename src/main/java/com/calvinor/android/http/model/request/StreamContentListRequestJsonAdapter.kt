/*
 * Converts StreamContentListRequest to and from a JSON object with the keys callId,
 * configurationId, cursor and maxResults. fromJson reads the keys in any order and skips unknown
 * ones. It records in an Int bit mask which optional keys were present. It then builds the object
 * through the Kotlin defaults constructor, which is looked up once by reflection and kept in
 * constructorRef. toJson writes all four properties back in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamContentListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StreamContentListRequest>() {
  /**
   * The key order here sets the indexes that selectName returns below: 0 is callId, 1 is
   * configurationId, 2 is cursor and 3 is maxResults.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "configurationId",
      "cursor", "maxResults")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "callId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cursor")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxResults")

  /**
   * Volatile so that a constructor found on one thread is visible to the others; a race only
   * repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<StreamContentListRequest>? = null

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("StreamContentListRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): StreamContentListRequest {
    var callId: String? = null
    var configurationId: String? = null
    var cursor: String? = null
    var maxResults: Int? = null
    // Every bit starts set, which tells the constructor to use the declared default; each optional
    // key that is read clears its bit. For example, reading only callId leaves 0xfffffffe, so
    // cursor and maxResults fall back to their defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its value instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for callId throws at once rather than falling back to the
          // default.
          callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId", "callId",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        // configurationId clears no mask bit because it is passed as a required argument; if it is
        // absent, that is reported after the loop.
        1 -> configurationId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("configurationId", "configurationId", reader)
        2 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the defaults constructor exactly: the four properties, then
    // the Int mask, then the marker.
    val localConstructor = constructorRef
        ?: StreamContentListRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaObjectType, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // callId may still be null here; while its mask bit is set, the constructor ignores the null
    // and uses the default.
    return localConstructor.newInstance(
        callId,
        configurationId ?: throw Util.missingProperty("configurationId", "configurationId",
            reader),
        cursor,
        maxResults,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: StreamContentListRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("callId")
    stringAdapter.toJson(writer, value.callId)
    writer.name("configurationId")
    stringAdapter.toJson(writer, value.configurationId)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("maxResults")
    nullableIntAdapter.toJson(writer, value.maxResults)
    writer.endObject()
  }
}
