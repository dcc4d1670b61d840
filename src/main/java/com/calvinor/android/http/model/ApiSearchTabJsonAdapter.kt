/*
 * Reads and writes ApiSearchTab as a JSON object whose keys may come in any order, and skips
 * unknown keys. fromJson gathers values into nullable locals and throws at once if template, uid
 * or kind is an explicit JSON null. After the object ends, it throws if any of those three never
 * appeared, while localizedName may be absent or null. toJson always writes the four keys in a
 * fixed order.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiSearchTabJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchTab>() {
  /**
   * Indices 0 to 3 in this list select the matching when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("template", "uid", "kind",
      "localizedName")

  /**
   * One String adapter serves all three required fields; a JSON null can still come back as null,
   * which is why fromJson checks each result.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "template")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "localizedName")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ApiSearchTab").append(')')
    }

  override fun fromJson(reader: JsonReader): ApiSearchTab {
    var template: String? = null
    var uid: String? = null
    var kind: String? = null
    var localizedName: LocalizedString? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          template = stringAdapter.fromJson(reader)
          // Example: {"template": null} fails here with unexpectedNull, whereas an object with no
          // "template" key fails later with missingProperty.
          if (template == null) {
            throw Util.unexpectedNull("template", "template", reader)
          }
        }
        1 -> {
          uid = stringAdapter.fromJson(reader)
          if (uid == null) {
            throw Util.unexpectedNull("uid", "uid", reader)
          }
        }
        2 -> {
          kind = stringAdapter.fromJson(reader)
          if (kind == null) {
            throw Util.unexpectedNull("kind", "kind", reader)
          }
        }
        3 -> localizedName = nullableLocalizedStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every required value is checked for null before construction, so the constructor is called
    // directly, without a default mask.
    return ApiSearchTab(
        template = template ?: throw Util.missingProperty("template", "template", reader),
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
        localizedName = localizedName
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSearchTab?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("template")
    stringAdapter.toJson(writer, value.template)
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("kind")
    stringAdapter.toJson(writer, value.kind)
    writer.name("localizedName")
    nullableLocalizedStringAdapter.toJson(writer, value.localizedName)
    writer.endObject()
  }
}
