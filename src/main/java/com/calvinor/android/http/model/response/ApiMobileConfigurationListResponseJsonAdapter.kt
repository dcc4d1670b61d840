/*
 * Serializes ApiMobileConfigurationListResponse as an object with the single key items. fromJson
 * reads items through a list adapter, skips every other key, and builds the result with the
 * default-arguments constructor using a one-bit mask, which it looks up once and reuses from
 * constructorRef.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMobileConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMobileConfigurationListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiMobileConfigurationListResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
      "items")

  private val nullableListOfApiMobileConfigurationAdapter: JsonAdapter<List<ApiMobileConfiguration>?>
          = moshi.adapter(Types.newParameterizedType(List::class.java, ApiMobileConfiguration::class.java), emptySet(),
      "items")

  @Volatile
  private var constructorRef: Constructor<ApiMobileConfigurationListResponse>? = null

  override fun fromJson(reader: JsonReader): ApiMobileConfigurationListResponse {
    reader.beginObject()

    // Only bit 0 matters here: it stays set when items is absent, so the default applies. Reading
    // items turns -1 into 0xfffffffe.
    var mask0 = -1
    var items: List<ApiMobileConfiguration>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          items = nullableListOfApiMobileConfigurationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    var localConstructor: Constructor<ApiMobileConfigurationListResponse>? = constructorRef
    if (localConstructor == null) {
      // The lookup needs the List, the Int mask and the marker type in exactly this order.
      localConstructor = ApiMobileConfigurationListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    }
    return localConstructor.newInstance(items,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: ApiMobileConfigurationListResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // An empty list is written as [] and a null one is passed on as null.
    writer.beginObject()
    writer.name("items")
    nullableListOfApiMobileConfigurationAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ApiMobileConfigurationListResponse").append(')')
  }
}
