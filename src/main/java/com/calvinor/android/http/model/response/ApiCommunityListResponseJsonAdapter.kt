/*
 * Converts ApiCommunityListResponse to and from a JSON object with the keys callId, cursor, more
 * and items, using nullable delegate adapters from the Moshi instance. fromJson records in a
 * bitmask which keys appeared, then builds the object through the Kotlin default-argument
 * constructor, so a property whose key is absent gets its declared default. The constructor is
 * found by reflection on the first call and cached in constructorRef for later calls. toJson
 * writes all four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCommunityListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCommunityListResponse>() {
    /**
     * The indices match the when branches in fromJson (0 for callId through 3 for items), so
     * reordering the names here needs the same change there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiCommunityAdapter: JsonAdapter<List<ApiCommunity>?> = moshi.adapter<List<ApiCommunity>?>(Types.newParameterizedType(List::class.java, ApiCommunity::class.java), emptySet(), "items")

    /**
     * Volatile, so a constructor cached by one thread is visible to other threads. If two threads
     * race, each one does the lookup and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiCommunityListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiCommunityListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiCommunity>? = null

        reader.beginObject()
        // Starts with all bits set, and each key found clears its own bit: bit 0 for callId, 1 for
        // cursor, 2 for more and 3 for items. With only cursor and items present, the mask ends as
        // 0xfffffff5, so bits 0 and 2 stay set and callId and hasMore take their defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    items = nullableListOfApiCommunityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature is the four properties, then an int mask in which a set bit selects that
        // parameter's default, then a marker type. The marker argument is passed as null.
        val localConstructorRef = constructorRef
                ?: ApiCommunityListResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructorRef.newInstance(callId, cursor, hasMore, items, mask0, null)
    }


    override fun toJson(writer: JsonWriter, value: ApiCommunityListResponse?) {
        // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // handles that case.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        nullableStringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("items")
        nullableListOfApiCommunityAdapter.toJson(writer, value.items)
        writer.endObject()
    }


    override fun toString(): String {
        // The capacity of 46 is the exact length of the label: 21 prefix characters, 24 for the
        // class name and 1 for the parenthesis.
        val buffer = StringBuilder(46)
        buffer.append("GeneratedJsonAdapter(").append("ApiCommunityListResponse").append(')')
        return buffer.toString()
    }
}
