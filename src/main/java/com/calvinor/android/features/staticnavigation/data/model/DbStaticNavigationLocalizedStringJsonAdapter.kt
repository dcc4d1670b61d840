/*
 * Converts DbStaticNavigationLocalizedString to and from a JSON object with Moshi. fromJson reads
 * keys in any order into local variables, matching names against a prebuilt options table. It
 * builds the object only after the closing brace, failing when lang or value is absent or null.
 * toJson writes all three keys in a fixed order. One string adapter serves both lang and value.
 */
package com.calvinor.android.features.staticnavigation.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DbStaticNavigationLocalizedStringJsonAdapter(moshi: Moshi) :
    JsonAdapter<DbStaticNavigationLocalizedString>() {
  /**
   * Positions here are the numbers the when branches in fromJson match on: lang is 0, value is 1
   * and translations is 2. Reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lang", "value", "translations")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "lang")

  /**
   * Unlike lang and value, a JSON null for translations is accepted and simply stored as null.
   */
  private val nullableLinkedHashMapOfStringNullableStringAdapter:
      JsonAdapter<LinkedHashMap<String, String?>?> = moshi.adapter(Types.newParameterizedType(LinkedHashMap::class.java,
      String::class.java, String::class.java), emptySet(), "translations")

  public override fun fromJson(reader: JsonReader): DbStaticNavigationLocalizedString {
    var lang: String? = null
    var value_: String? = null
    var translations: LinkedHashMap<String, String?>? = null
    reader.beginObject()
    // A repeated key overwrites the earlier local, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A lang that is present but null throws unexpectedNull at once. A lang that is absent is
        // caught later by missingProperty.
        0 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang",
            reader)
        // Errors name the property value_ and the JSON key value.
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
            reader)
        2 -> translations = nullableLinkedHashMapOfStringNullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only here, after the full object has been consumed.
    return DbStaticNavigationLocalizedString(
        lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
        value = value_ ?: throw Util.missingProperty("value_", "value", reader),
        translations = translations
    )
  }

  public override fun toJson(writer: JsonWriter, value: DbStaticNavigationLocalizedString?):
      Unit {
    // Writing null is refused; a nullSafe wrapper is needed to emit JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lang")
    stringAdapter.toJson(writer, value.lang)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("translations")
    // A null map is passed to the map adapter unchanged, so its output follows that adapter and
    // the writer's null settings.
    nullableLinkedHashMapOfStringNullableStringAdapter.toJson(writer, value.translations)
    writer.endObject()
  }

  /**
   * The capacity of 55 equals the length of the result: "GeneratedJsonAdapter(" is 21 characters,
   * the class name is 33 and ")" is 1.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DbStaticNavigationLocalizedString").append(')')
  }
}
