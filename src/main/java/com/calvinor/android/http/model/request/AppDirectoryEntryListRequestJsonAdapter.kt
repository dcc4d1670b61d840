/*
 * Maps AppDirectoryEntryListRequest to and from a JSON object with six keys. fromJson reads the
 * keys in any order into local variables and records in mask0 which defaulted properties were
 * present. It then passes that mask to a constructor, found by reflection, that fills in the
 * Kotlin defaults for the rest. Adapters for String, nullable String, nullable Int and Boolean
 * come from the Moshi instance and are reused across fields of the same type. toJson writes all
 * six keys in declaration order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppDirectoryEntryListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AppDirectoryEntryListRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "maxResults", "directory",
      "lang", "userFavoritesOnly")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "maxResults")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "userFavoritesOnly")

  @Volatile
  private var constructorRef: Constructor<AppDirectoryEntryListRequest>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AppDirectoryEntryListRequest").append(')') }

  override fun fromJson(reader: JsonReader): AppDirectoryEntryListRequest {
    var callId: String? = null
    var cursor: String? = null
    var maxResults: Int? = null
    var directory: String? = null
    var lang: String? = null
    // False only fills the primitive slot; while bit 5 stays set, the constructor substitutes the
    // default true.
    var userFavoritesOnly: Boolean? = false
    // Bit n clears when parameter n is read, but lang (bit 4) has no default and is never cleared.
    // For example, {"lang":"en","userFavoritesOnly":false} gives 0xffffffdf, so callId, cursor,
    // maxResults and directory take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for callId throws rather than falling back to a generated id.
          callId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("callId", "callId", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          maxResults = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          directory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> lang = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lang", "lang", reader)
        5 -> {
          userFavoritesOnly = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userFavoritesOnly", "userFavoritesOnly", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the declared order, followed by the int mask and the marker.
    // The constructor is cached after the first lookup.
    val localConstructor: Constructor<AppDirectoryEntryListRequest> = this.constructorRef ?:
        AppDirectoryEntryListRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Int::class.javaObjectType, String::class.java, String::class.java, Boolean::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // callId may be null here but lang may not: with bit 0 set, the constructor replaces a null
    // callId with a generated one, while lang has no default, so its absence fails the whole read.
    return localConstructor.newInstance(
        callId,
        cursor,
        maxResults,
        directory,
        lang ?: throw Util.missingProperty("lang", "lang", reader),
        userFavoritesOnly,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AppDirectoryEntryListRequest?) {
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
    writer.name("directory")
    nullableStringAdapter.toJson(writer, value.directory)
    writer.name("lang")
    stringAdapter.toJson(writer, value.lang)
    writer.name("userFavoritesOnly")
    booleanAdapter.toJson(writer, value.userFavoritesOnly)
    writer.endObject()
  }
}
