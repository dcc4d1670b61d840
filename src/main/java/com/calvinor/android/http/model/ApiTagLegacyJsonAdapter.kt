/*
 * Reads and writes ApiTagLegacy as a JSON object with the keys id, uid, uuid and name, using
 * Moshi's streaming reader and writer. fromJson matches each key against a prebuilt options table
 * and passes each value to a String or LocalizedString adapter. It also records in a bit mask
 * which of the three optional ids were present. It then builds the tag through a cached reflective
 * constructor that fills in defaults for the ids that were absent. toJson writes all four keys
 * back.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ApiTagLegacyJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTagLegacy>() {
  /**
   * The index of each key here (id 0 through name 3) is the value that the when branches in
   * fromJson match, so this order and those branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid",
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_id")

  private val localizedStringAdapter: JsonAdapter<LocalizedString> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<ApiTagLegacy>? = null

  override fun fromJson(reader: JsonReader): ApiTagLegacy {
    var localizedString: LocalizedString? = null
    var id: String? = null
    var uid: String? = null
    var uuid: String? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks id as read even when its JSON value is null, so the constructor
          // keeps the explicit null instead of applying the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          localizedString = localizedStringAdapter.fromJson(reader)
          // name cannot be null: an explicit JSON null fails here, and a missing key fails when
          // the tag is built.
          if (localizedString == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The defaults constructor takes the mask of the fields that were read; unset ones get their defaults.
    val localConstructor: Constructor<ApiTagLegacy> = this.constructorRef
        ?: ApiTagLegacy::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, LocalizedString::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: if the JSON holds only uuid and name, then mask0 is -1 and 0xfffffffb, so bits 0
    // and 1 stay set and id and uid take their declared defaults of null. The trailing null fills
    // the marker parameter.
    return localConstructor.newInstance(
        id,
        uid,
        uuid,
        localizedString ?: throw Util.missingProperty("name", "name", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiTagLegacy?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value._id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value._uid)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value._uuid)
    writer.name("name")
    localizedStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(${"ApiTagLegacy"})"
  }
}
