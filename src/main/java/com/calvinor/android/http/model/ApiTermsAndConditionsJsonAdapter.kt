/*
 * Maps ApiTermsAndConditions to a JSON object in which the customer key carries organizationId,
 * next to description and redirectUrl. fromJson accepts the keys in any order. It rejects an
 * explicit null for customer or description as soon as it is read, and a missing one after the
 * object ends. redirectUrl may be absent or null. toJson writes the same three keys.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ApiTermsAndConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTermsAndConditions>() {
  /**
   * Index 0 is customer, 1 is description and 2 is redirectUrl, matching the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customer", "description",
      "redirectUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "organizationId")

  private val localizedStringAdapter: JsonAdapter<LocalizedString> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "description")

  /**
   * Uses a separate nullable adapter for the same type, so redirectUrl accepts null while
   * description does not.
   */
  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "redirectUrl")

  override fun fromJson(reader: JsonReader): ApiTermsAndConditions {
    var organizationId: String? = null
    var description: LocalizedString? = null
    var redirectUrl: LocalizedString? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          organizationId = stringAdapter.fromJson(reader)
          // The error names both the Kotlin property and the JSON key, because they differ here.
          if (organizationId == null) {
            throw Util.unexpectedNull("organizationId", "customer", reader)
          }
        }
        1 -> {
          description = localizedStringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
        2 -> redirectUrl = nullableLocalizedStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"customer":"c1","description":{…}} yields redirectUrl null, while leaving out
    // description throws missingProperty here.
    return ApiTermsAndConditions(
        organizationId = organizationId ?: throw Util.missingProperty("organizationId",
            "customer", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        redirectUrl = redirectUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiTermsAndConditions?) {
    // A null value is rejected, so callers that need null support wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customer")
    stringAdapter.toJson(writer, value.organizationId)
    writer.name("description")
    localizedStringAdapter.toJson(writer, value.description)
    writer.name("redirectUrl")
    nullableLocalizedStringAdapter.toJson(writer, value.redirectUrl)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(${"ApiTermsAndConditions"})"
  }
}
