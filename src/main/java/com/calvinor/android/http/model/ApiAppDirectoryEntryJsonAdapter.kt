/*
 * Converts ApiAppDirectoryEntry to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key against options and decodes its value through a delegate adapter. It
 * records in a bit mask which defaulted parameters were present, then calls the class's
 * default-argument constructor, so absent keys take their Kotlin defaults. That constructor is
 * looked up by reflection once and cached. toJson writes all nine keys in a fixed order through
 * the same delegates.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiAppDirectoryEntryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAppDirectoryEntry>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uid",
      "uuid", "directory", "link", "name", "tags", "tagsDetails", "thumbnail")

  /**
   * This one adapter serves all five String? fields; the trailing argument only names the property
   * for Moshi.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_id")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "link")

  private val localizedStringAdapter: JsonAdapter<LocalizedString> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "name")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val nullableListOfApiTagLegacyAdapter: JsonAdapter<List<ApiTagLegacy>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiTagLegacy::class.java),
      emptySet(), "tagsDetails")

  /**
   * Holds the reflected constructor after its first lookup. Volatile lets other threads see it; a
   * race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ApiAppDirectoryEntry>? = null

  override fun fromJson(reader: JsonReader): ApiAppDirectoryEntry {
    var _id: String? = null
    var _uid: String? = null
    var _uuid: String? = null
    var directory: String? = null
    var link: LocalizedString? = null
    var name: LocalizedString? = null
    var tags: List<String>? = null
    var tagsDetails: List<ApiTagLegacy>? = null
    var thumbnail: String? = null
    // A cleared bit marks a parameter that was read, so its default is not applied.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          _id = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 for _id. Each branch clears the bit at its parameter's position; for
          // example, thumbnail, the ninth parameter, clears bit 8 with 0xfffffeff.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          _uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          _uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          directory = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          link = nullableLocalizedStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // Bit 5 is never cleared because name has no default, and an explicit JSON null fails
        // here.
        5 -> name = localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        6 -> {
          tags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          tagsDetails = nullableListOfApiTagLegacyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the unknown key, so this skips its whole value, nested
          // objects or arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types mirror the primary constructor, then add the Int mask and the marker
    // type that pick the default-argument constructor.
    val localConstructor: Constructor<ApiAppDirectoryEntry> = this.constructorRef
        ?: ApiAppDirectoryEntry::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java,
            LocalizedString::class.java, LocalizedString::class.java, List::class.java,
            List::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker slot. Parameters whose bit is still set receive defaults;
    // for example, a missing tags key leaves bit 6 set. A name missing from the JSON throws
    // missingProperty here.
    return localConstructor.newInstance(
        _id,
        _uid,
        _uuid,
        directory,
        link,
        name ?: throw Util.missingProperty("name", "name", reader),
        tags,
        tagsDetails,
        thumbnail,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiAppDirectoryEntry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, even when its value is null.
    writer.beginObject()
    writer.name("id")
    // The getters return the private fields unchanged, so each id round-trips without the
    // identifier fallback.
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value.uid)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("directory")
    nullableStringAdapter.toJson(writer, value.directory)
    writer.name("link")
    nullableLocalizedStringAdapter.toJson(writer, value.link)
    writer.name("name")
    localizedStringAdapter.toJson(writer, value.name)
    writer.name("tags")
    nullableListOfStringAdapter.toJson(writer, value.tags)
    writer.name("tagsDetails")
    nullableListOfApiTagLegacyAdapter.toJson(writer, value.tagsDetails)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value.thumbnail)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiAppDirectoryEntry").append(')')
  }
}
