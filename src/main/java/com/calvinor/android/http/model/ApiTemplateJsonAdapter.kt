/*
 * Converts ApiTemplate to and from a JSON object with a single components key. The list is handed
 * to a Moshi adapter for List<ApiComponent>, and any other key is skipped.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class ApiTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTemplate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("components")

  private val nullableListOfApiComponentAdapter: JsonAdapter<List<ApiComponent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiComponent::class.java),
      emptySet(), "components")

  override fun fromJson(reader: JsonReader): ApiTemplate {
    var components: List<ApiComponent>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key and an explicit null both leave components null. If the key appears more
        // than once, the last value wins.
        0 -> components = nullableListOfApiComponentAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping unknown keys lets payloads carry extra fields without failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiTemplate(
        components = components
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiTemplate?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("components")
    nullableListOfApiComponentAdapter.toJson(writer, value.components)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(${"ApiTemplate"})"
  }
}
