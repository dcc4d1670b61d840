/*
 * Converts SearchContentRequest to and from JSON objects that have seven known keys, using one
 * delegate adapter per property type. fromJson reads each key into a local variable and records in
 * a bitmask which defaultable properties were present. It then builds the object through Kotlin's
 * default-argument constructor, which it finds by reflection once and caches. toJson writes every
 * property in a fixed order. When reading, lang and query must be present and non-null, and callId
 * must be non-null if it appears.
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
public class SearchContentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchContentRequest>() {
  /**
   * selectName returns indexes in this key order, and the when branches and mask bits in fromJson
   * rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "instanceIds",
      "lang", "maxResults", "query", "type")

  /**
   * Shared by callId and query.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "callId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cursor")

  /**
   * Shared by instanceIds and type, which are both read as nullable string lists.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "instanceIds")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "lang")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "maxResults")

  @Volatile
  private var constructorRef: Constructor<SearchContentRequest>? = null

  override fun fromJson(reader: JsonReader): SearchContentRequest {
    var callId: String? = null
    var cursor: String? = null
    var instanceIds: List<String>? = null
    var lang: List<String>? = null
    var maxResults: Int? = null
    var query: String? = null
    // Every bit starts set, which means "use the default". Each defaultable property that is
    // present clears its bit: callId bit 0, cursor 1, instanceIds 2, maxResults 4, type 6. For
    // input with only lang and query, mask0 stays -1 and all five defaults apply; adding callId
    // gives 0xfffffffe.
    var mask0: Int = -1
    var type: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returned -1 for a key that is not in options, so the name and its whole
          // value are skipped.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          callId = stringAdapter.fromJson(reader)
          // An explicit JSON null for callId fails here instead of falling back to the default.
          if (callId == null) {
            throw Util.unexpectedNull("callId", "callId", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          instanceIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lang = listOfStringAdapter.fromJson(reader)
          // lang clears no mask bit because it has no default; if it is absent, that is caught
          // when the object is constructed.
          if (lang == null) {
            throw Util.unexpectedNull("lang", "lang", reader)
          }
        }
        4 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // query also clears no bit, and a null value fails immediately.
        5 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
            reader)

        6 -> {
          type = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    var localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // The parameters are the seven properties in declaration order, followed by the int mask and
      // the marker that select Kotlin's default-argument constructor.
      localConstructorRef = SearchContentRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          List::class.java,
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // An absent lang or query throws missingProperty here, after the whole object has been
    // consumed, and the marker argument is passed as null.
    val result = localConstructorRef.newInstance(
        callId,
        cursor,
        instanceIds,
        lang ?: throw Util.missingProperty("lang", "lang", reader),
        maxResults,
        query ?: throw Util.missingProperty("query", "query", reader),
        type,
        mask0,
        null)
    return result
  }

  override fun toJson(writer: JsonWriter, value: SearchContentRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are written in the same order as options, including keys whose values are
    // null.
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
    writer.name("type")
    nullableListOfStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * The capacity of 42 equals the output length: 21 characters for the prefix, 20 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SearchContentRequest").append(')')
    }
}
