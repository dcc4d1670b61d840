/*
 * Reads and writes ApiMediaFile JSON with Moshi, using one shared String adapter and one shared
 * Int adapter for all eleven properties. fromJson matches keys by index against options, tracks
 * which keys appeared in a bitmask, then builds the object through the Kotlin default-arguments
 * constructor so that absent properties take their declared defaults. That constructor is looked
 * up reflectively once and cached. toJson writes the same eleven keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ApiMediaFile].
 *
 */
class ApiMediaFileJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMediaFile>() {
  /**
   * The position of each name here is the index that selectName returns. It must stay aligned with
   * the when branches in fromJson and with the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileId",
      "height",
      "lang",
      "mimeType",
      "name",
      "servingUrl",
      "type",
      "url",
      "value",
      "blobKey",
      "width")

  /**
   * The last argument is only a field name Moshi uses in error messages. One adapter serves all
   * nine String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fileId")

  /**
   * javaObjectType asks for a boxed Integer adapter, so a JSON null reads as null instead of
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

  /**
   * Caches the reflective constructor. Concurrent first calls may each look it up, which is
   * harmless because they all store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ApiMediaFile>? = null

  /**
   * Capacity 34 is the exact length of "GeneratedJsonAdapter(ApiMediaFile)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiMediaFile").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiMediaFile {
    reader.beginObject()
    // All bits start set, meaning every property should take its default. Reading option i clears
    // bit i; for example, only height and url gives 0xffffff7d. An explicit JSON null still clears
    // the bit.
    var mask = -1
    var fileId: String? = null
    var height: Int? = null
    var lang: String? = null
    var mimeType: String? = null
    var name: String? = null
    var servingUrl: String? = null
    var type: String? = null
    var url: String? = null
    var value: String? = null
    var blobKey: String? = null
    var width: Int? = null
    while (reader.hasNext()) {
      // Returns the matching index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        0 -> {
          fileId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          height = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          lang = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          mimeType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          servingUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          blobKey = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          width = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the reader would be left mid-pair.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor = constructorRef
    val result = if (localConstructor == null) {
      // The parameter list is the eleven property types, then an int for the mask, then the marker
      // type that Kotlin's default-arguments constructor takes.
      val constructor =
          ApiMediaFile::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)

      constructorRef = constructor
      constructor
    } else {
        localConstructor
    }
    // Set mask bits make the constructor substitute defaults for those parameters. The final null
    // fills the marker slot.
    return result.newInstance(fileId,
        height,
        lang,
        mimeType,
        name,
        servingUrl,
        type,
        url,
        value,
        blobKey,
        width,
        mask,
        null)
  }

  /**
   * Only non-null values are accepted; wrapping with nullSafe handles null. Null properties go
   * through writer.name and the adapters, and whether they appear in the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ApiMediaFile?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileId")
    nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("lang")
    nullableStringAdapter.toJson(writer, value.lang)
    writer.name("mimeType")
    nullableStringAdapter.toJson(writer, value.mimeType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("servingUrl")
    nullableStringAdapter.toJson(writer, value.servingUrl)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value._value)
    writer.name("blobKey")
    nullableStringAdapter.toJson(writer, value._blob_key)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value.width)
    writer.endObject()
  }
}
