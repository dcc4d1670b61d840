/*
 * Reads and writes ApiSearchSource as a JSON object with the keys source and filterOptions.
 * fromJson accepts the keys in any order and skips unknown ones. It records in mask0 whether
 * filterOptions appeared, then builds the result through a constructor, found by reflection, that
 * applies the Kotlin defaults. toJson writes both keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchSourceJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchSource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source", "filterOptions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

  private val nullableListOfApiSearchFiltersAdapter: JsonAdapter<List<ApiSearchFilters>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchFilters::class.java), emptySet(),
      "filterOptions")

  @Volatile
  private var constructorRef: Constructor<ApiSearchSource>? = null

  /**
   * Capacity 37 is the length of the finished text.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ApiSearchSource").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiSearchSource {
    var source: String? = null
    var filterOptions: List<ApiSearchFilters>? = null
    // Bit 1 stays set while filterOptions is absent, and the constructor applies the default for
    // each set bit. For example, {"source":"a"} leaves -1 and yields null, while an explicit
    // filterOptions clears the mask to 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for source fails here, while an absent source key fails later with
        // missingProperty.
        0 -> source = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("source", "source", reader)
        1 -> {
          filterOptions = nullableListOfApiSearchFiltersAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while the cache is empty, and the trailing int parameter
    // carries the mask.
    val localConstructor: Constructor<ApiSearchSource> = this.constructorRef ?:
        ApiSearchSource::class.java.getDeclaredConstructor(String::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        source ?: throw Util.missingProperty("source", "source", reader),
        filterOptions,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSearchSource?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("filterOptions")
    nullableListOfApiSearchFiltersAdapter.toJson(writer, value.filterOptions)
    writer.endObject()
  }
}
