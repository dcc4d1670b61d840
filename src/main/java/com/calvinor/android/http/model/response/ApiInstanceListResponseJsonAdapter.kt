/*
 * Reads and writes ApiInstanceListResponse as a JSON object with the keys callId, cursor, more and
 * items through Moshi. fromJson decodes each known key with a nullable delegate adapter and
 * records which keys appeared in a bitmask. It then builds the object through the Kotlin
 * default-arguments constructor, so absent keys keep their declared defaults. That constructor is
 * found by reflection on first use and kept in constructorRef.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.features.core.data.model.ApiInstance
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiInstanceListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiInstanceListResponse>() {
  /**
   * selectName returns a name's position in this list, so the branches in fromJson depend on this
   * order; note that the JSON key more fills the hasMore property.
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
  
  private val nullableListOfApiInstanceAdapter: JsonAdapter<List<ApiInstance>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiInstance::class.java), emptySet(), "items")
  
  @Volatile
  private var constructorRef: Constructor<ApiInstanceListResponse>? = null
  
  override fun fromJson(reader: JsonReader): ApiInstanceListResponse {
    reader.beginObject()
    // A set bit i tells the constructor to use parameter i's default. Starting from -1 sets every
    // bit, and each key read clears its own bit, callId bit 0 through items bit 3. With only
    // cursor and items present, -1 and 0xfffffffd and 0xfffffff7 gives 0xfffffff5, so callId and
    // hasMore take their defaults.
    var mask0 = -1
    var callId: String? = null
    var cursor: String? = null
    var hasMore: Boolean? = null
    var items: List<ApiInstance>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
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
          items = nullableListOfApiInstanceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while nothing is cached; two concurrent first calls may both
    // look it up and store the same constructor.
    var localConstructor: Constructor<ApiInstanceListResponse>? = this.constructorRef
    if (localConstructor == null) {
      localConstructor = ApiInstanceListResponse::class.java
          .getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply { this@ApiInstanceListResponseJsonAdapter.constructorRef = this }
    }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        callId,
        cursor,
        hasMore,
        items,
        mask0,
        null)
  }
  
  override fun toJson(writer: JsonWriter, value: ApiInstanceListResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("callId")
    nullableStringAdapter.toJson(writer, value.callId)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("more")
    nullableBooleanAdapter.toJson(writer, value.hasMore)
    writer.name("items")
    nullableListOfApiInstanceAdapter.toJson(writer, value.items)
    writer.endObject()
  }
  
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApiInstanceListResponse").append(')')
  }
}
