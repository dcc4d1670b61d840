/*
 * Converts ApiShareableContentResponse to and from a JSON object whose only mapped key is "items",
 * delegating the list to a Moshi adapter for List<ApiShareableContent>. fromJson skips unknown
 * keys, tracks with a bitmask whether "items" was seen and builds the object through the cached
 * synthetic default-arguments constructor.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiShareableContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiShareableContentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiShareableContentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val nullableListOfApiShareableContentAdapter: JsonAdapter<List<ApiShareableContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiShareableContent::class.java),
            emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<ApiShareableContentResponse>? = null

    override fun fromJson(reader: JsonReader): ApiShareableContentResponse {
        var items: List<ApiShareableContent>? = null
        // Bit 0 stays set while "items" is absent, which makes the constructor apply the declared
        // default of null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = nullableListOfApiShareableContentAdapter.fromJson(reader)
                    // With "items" present mask0 becomes 0xfffffffe, so the parsed list, even a
                    // JSON null, is used as given.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue are both needed to step past the unknown key and its
                    // whole value, including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ApiShareableContentResponse> = this.constructorRef ?:
            ApiShareableContentResponse::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        return localConstructor.newInstance(items, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiShareableContentResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("items")
        nullableListOfApiShareableContentAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * Capacity 49 is the exact length: 21 characters of "GeneratedJsonAdapter(", 27 of the class
     * name and one for ")".
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ApiShareableContentResponse")
            .append(')') }
}
