/*
 * Reads and writes ApiSearchListResponse JSON for Moshi. fromJson matches each key against
 * options, parses it with the adapter for its type and clears that key's mask bit; unknown keys
 * are skipped. The mask and the five values then go to the cached default-arguments constructor,
 * which applies the default for every bit still set. toJson writes all five keys in the same order
 * as options.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiSearchFacet
import com.calvinor.android.http.model.ApiSearchItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchListResponse>() {
    /**
     * The position of each name here is the index selectName returns, which must match both the
     * when branches below and the mask bit each branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callId", "wCursor", "facets", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableListOfApiSearchFacetAdapter: JsonAdapter<List<ApiSearchFacet>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchFacet::class.java), emptySet(), "facets")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiSearchItemAdapter: JsonAdapter<List<ApiSearchItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiSearchItem::class.java), emptySet(), "items")

    @Volatile
    private lateinit var constructorRef: Constructor<ApiSearchListResponse>

    override fun fromJson(reader: JsonReader): ApiSearchListResponse {
        reader.beginObject()
        // Bit n is cleared when the key at options index n is read; -1 means no key has been seen
        // yet.
        var mask = -1
        var tmp0: String? = null
        var tmp1: String? = null
        var tmp2: List<ApiSearchFacet>? = null
        var tmp3: Boolean? = null
        var tmp4: List<ApiSearchItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mask = mask and 0xfffffffe.toInt()
                    tmp0 = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    mask = mask and 0xfffffffd.toInt()
                    tmp1 = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    mask = mask and 0xfffffffb.toInt()
                    tmp2 = nullableListOfApiSearchFacetAdapter.fromJson(reader)
                }
                3 -> {
                    // Example: with only wCursor and more present, the mask goes from -1 to
                    // 0xfffffffd and then to 0xfffffff5 (-11), leaving bits 0, 2 and 4 set so
                    // callId, facets and items take their defaults.
                    mask = mask and 0xfffffff7.toInt()
                    tmp3 = nullableBooleanAdapter.fromJson(reader)
                }
                4 -> {
                    mask = mask and 0xffffffef.toInt()
                    tmp4 = nullableListOfApiSearchItemAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The default-arguments constructor fills in the fields whose mask bit is still set
        val localConstructor =
            if (::constructorRef.isInitialized) {
                constructorRef
            } else {
                // The parameter types mirror the constructor: Boolean::class.javaObjectType is
                // used because hasMore is nullable and compiles to java.lang.Boolean, followed by
                // the int mask and the marker.
                constructorRef = ApiSearchListResponse::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    List::class.java, Boolean::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef
            }
        // The final null fills the marker parameter.
        @Suppress("UNCHECKED_CAST") return localConstructor.newInstance(tmp0, tmp1, tmp2, tmp3, tmp4, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchListResponse?) {
        // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // handles null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("wCursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("facets")
        nullableListOfApiSearchFacetAdapter.toJson(writer, value.facets)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiSearchItemAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of GeneratedJsonAdapter(ApiSearchListResponse).
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("ApiSearchListResponse").append(')')
        }
    }
}
