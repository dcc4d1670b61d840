/*
 * Converts CommunityListRequest to and from JSON objects with Moshi, giving each field to a
 * type-specific adapter built once from the Moshi instance. fromJson matches keys against a fixed
 * name table and records in a bit mask which defaultable fields were present. It then builds the
 * object through the class's synthetic defaults constructor, so absent fields get their declared
 * defaults. toJson writes all eight keys in a fixed order under their JSON names.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommunityListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CommunityListRequest>() {
  /**
   * The selectName index of each name here must match the when branches in fromJson, and the table
   * holds JSON names, not Kotlin property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "followingOnly",
      "cursor", "instanceId", "lang", "maxResults", "sortOrder", "query")

  /**
   * Shared by the two non-null string fields, callId and lang.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "callId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isOnlySubscribed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cursor")

  /**
   * One adapter serves both instanceIds and sortOrder.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "instanceIds")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxResults")

  override fun fromJson(reader: JsonReader): CommunityListRequest {
    var callId: String? = null
    var isOnlySubscribed: Boolean? = null
    var cursor: String? = null
    var instanceIds: List<String>? = null
    var lang: String? = null
    var maxResults: Int? = null
    var sortOrder: List<String>? = null
    var query: String? = null
    // Each bit i starts set, meaning constructor parameter i is absent, and reading a defaultable
    // field clears its bit; bit 4 (lang) is never cleared because lang has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          callId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId", "callId",
              reader)
          // 0xfffffffe clears bit 0; a JSON null for callId throws instead, since the property is
          // non-null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isOnlySubscribed = nullableBooleanAdapter.fromJson(reader)
          // An explicit JSON null still clears bit 1, so null is passed rather than the default,
          // which here is also null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          instanceIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        // No mask update here: lang has no default, so whether it was present is checked after the
        // loop.
        4 -> {
          lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang",
              "lang", reader)
        }
        5 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sortOrder = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          query = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommunityListRequest> = this.constructorRef ?:
        CommunityListRequest::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaObjectType, String::class.java, List::class.java, String::class.java,
            Int::class.javaObjectType, List::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Defaults are substituted wherever mask bits remain set. For example,
    // {"lang":"en","cursor":"c"} leaves mask0 = 0xfffffffb, so only cursor and lang come from the
    // JSON and callId gets a generated value. A missing lang throws missingProperty before the
    // call.
    return localConstructor.newInstance(
        callId,
        isOnlySubscribed,
        cursor,
        instanceIds,
        lang ?: throw Util.missingProperty("lang", "lang", reader),
        maxResults,
        sortOrder,
        query,
        mask0,
        null
    )
  }

  @Volatile
  private var constructorRef: Constructor<CommunityListRequest>? = null

  /**
   * Null nullable fields are still handed to their adapters; whether they appear as JSON null
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CommunityListRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("callId")
    stringAdapter.toJson(writer, value.callId)
    writer.name("followingOnly")
    nullableBooleanAdapter.toJson(writer, value.isOnlySubscribed)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("instanceId")
    nullableListOfStringAdapter.toJson(writer, value.instanceIds)
    writer.name("lang")
    stringAdapter.toJson(writer, value.lang)
    writer.name("maxResults")
    nullableIntAdapter.toJson(writer, value.maxResults)
    writer.name("sortOrder")
    nullableListOfStringAdapter.toJson(writer, value.sortOrder)
    writer.name("query")
    nullableStringAdapter.toJson(writer, value.query)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CommunityListRequest").append(')') }
}
