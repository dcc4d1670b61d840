/*
 * Converts ApiMediaListResponse to and from a JSON object with callId, cursor, more and items,
 * handing each value to a nullable Moshi adapter for its type. Decoding tracks the keys it read in
 * mask0 and passes that mask to the default-arguments constructor, which is cached after first use
 * in constructorRef. Encoding emits the four names in one fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMediaListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMediaListResponse>() {
  /**
   * An unmatched name makes selectName return -1, and the when branches below use the remaining
   * indices 0 to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "callId",
      "cursor",
      "more",
      "items")
  
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "callId")
  
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasMore")
  
  private val nullableListOfApiMediaAdapter:
      JsonAdapter<List<ApiMedia>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiMedia::class.java),
      emptySet(), "items")
  
  @Volatile
  private var constructorRef: Constructor<ApiMediaListResponse>? = null
  
  override fun fromJson(reader: JsonReader): ApiMediaListResponse {
    reader.beginObject()
    var mask0 = -1
    var callId: String? = null
    var cursor: String? = null
    var hasMore: Boolean? = null
    var items: List<ApiMedia>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their values instead of failing the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the constructor receives null rather
          // than the default; for every property here both are null.
          callId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hasMore = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          items = nullableListOfApiMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    var localConstructor: Constructor<ApiMediaListResponse>? = this.constructorRef
    if (localConstructor == null) {
      // These parameter types must match the class's synthetic constructor: the four properties,
      // the Int mask, then the marker type.
      localConstructor = ApiMediaListResponse::class.java
          .getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply { this@ApiMediaListResponseJsonAdapter.constructorRef = this }
    }
    return localConstructor.newInstance(
        callId,
        cursor,
        hasMore,
        items,
        mask0,
        null)
  }
  
  override fun toJson(writer: JsonWriter, value: ApiMediaListResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null property is handed to its adapter as null; whether its name then appears depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("callId")
    nullableStringAdapter.toJson(writer, value.callId)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("more")
    nullableBooleanAdapter.toJson(writer, value.hasMore)
    writer.name("items")
    nullableListOfApiMediaAdapter.toJson(writer, value.items)
    writer.endObject()
  }
  
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiMediaListResponse").append(')')
  }
}
