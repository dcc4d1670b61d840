/*
 * Converts SearchPostRequest to and from JSON objects keyed by callId, cursor, instanceIds, lang,
 * maxResults and query. fromJson collects values into local variables and a bitmask of which
 * defaultable properties appeared. It then calls Kotlin's default-argument constructor, which it
 * finds by reflection on first use and caches. toJson writes all six keys in a fixed order.
 * Reading fails if lang or query is absent or null, or if callId is present but null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
public class SearchPostRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchPostRequest>() {
  /**
   * selectName returns indexes in this order, and the when branches in fromJson depend on that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "instanceIds",
      "lang", "maxResults", "query")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "callId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cursor")

  /**
   * Used only for instanceIds.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "instanceIds")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "lang")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "maxResults")

  /**
   * Filled lazily by fromJson. The volatile write publishes the constructor to other threads, and
   * first calls that race at worst repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SearchPostRequest>? = null

  override fun fromJson(reader: JsonReader): SearchPostRequest {
    var callId: String? = null
    var cursor: String? = null
    var instanceIds: List<String>? = null
    var lang: List<String>? = null
    var maxResults: Int? = null
    var query: String? = null
    // All bits set means every defaultable parameter takes its default. Reading cursor clears bit
    // 1, so with cursor alone the mask is 0xfffffffd; callId, instanceIds and maxResults clear
    // bits 0, 2 and 4. lang and query are required and clear no bit.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // For an unrecognised key, both the name and the value are consumed so the loop can
          // continue at the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          callId = stringAdapter.fromJson(reader)
          // A callId that is present but null is rejected rather than replaced by a generated
          // default.
          if (callId == null) {
            throw Util.unexpectedNull("callId", "callId", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is kept as null and still clears the bit, so the constructor receives the
          // explicit null.
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          instanceIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lang = listOfStringAdapter.fromJson(reader)
          if (lang == null) {
            throw Util.unexpectedNull("lang", "lang", reader)
          }
        }
        4 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
            reader)
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    var localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // The six property types, followed by the int mask and the marker, form the signature of
      // Kotlin's synthetic default-argument constructor.
      localConstructorRef = SearchPostRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          List::class.java,
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // A required property that never appeared in the object is reported here, after the whole
    // object has been read.
    val result = localConstructorRef.newInstance(
        callId,
        cursor,
        instanceIds,
        lang ?: throw Util.missingProperty("lang", "lang", reader),
        maxResults,
        query ?: throw Util.missingProperty("query", "query", reader),
        mask0,
        null)
    return result
  }

  override fun toJson(writer: JsonWriter, value: SearchPostRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are emitted in declaration order, and null values are passed to the nullable adapters.
    writer.beginObject()
    writer.name("callId")
    stringAdapter.toJson(writer, value.callId)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("instanceIds")
    nullableListOfStringAdapter.toJson(writer, value.instanceIds)
    writer.name("lang")
    listOfStringAdapter.toJson(writer, value.lang)
    writer.name("maxResults")
    nullableIntAdapter.toJson(writer, value.maxResults)
    writer.name("query")
    stringAdapter.toJson(writer, value.query)
    writer.endObject()
  }

  /**
   * 39 is the exact output length: 21 characters for the prefix, 17 for SearchPostRequest and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SearchPostRequest").append(')')
    }
}
