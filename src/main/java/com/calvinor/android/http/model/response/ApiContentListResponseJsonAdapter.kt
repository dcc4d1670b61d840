/*
 * Converts ApiContentListResponse to and from a JSON object with the keys callId, cursor, more and
 * items, each handled by a nullable delegate adapter taken from the Moshi instance. fromJson
 * tracks which keys were present in a bitmask and constructs the result through the Kotlin
 * default-argument constructor, so absent keys fall back to the property defaults. That
 * constructor is looked up reflectively on the first call and reused from constructorRef
 * afterward. toJson writes every key in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiContentListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContentListResponse>() {
    /**
     * The position of each name is the selectName result that the when branches in fromJson
     * dispatch on, so the two must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more", "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasMore")

    private val nullableListOfApiContentAdapter: JsonAdapter<List<ApiContent>?> = moshi.adapter<List<ApiContent>?>(Types.newParameterizedType(List::class.java, ApiContent::class.java), emptySet(), "items")

    /**
     * Holds the reflective constructor once it has been found. Volatile gives other threads
     * visibility, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiContentListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiContentListResponse {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiContent>? = null

        reader.beginObject()
        // Every bit starts set, meaning "use the default". Reading a key clears bit 0 for callId,
        // 1 for cursor, 2 for more or 3 for items. If only callId arrives, the mask becomes
        // 0xfffffffe, and cursor, hasMore and items use their defaults.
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
                    items = nullableListOfApiContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup matches the default-argument constructor: the four property types, an int
        // default mask and a marker parameter, which receives null in newInstance.
        val localConstructorRef = constructorRef
                ?: ApiContentListResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructorRef.newInstance(callId, cursor, hasMore, items, mask0, null)
    }


    override fun toJson(writer: JsonWriter, value: ApiContentListResponse?) {
        // A null value raises NullPointerException; callers that need JSON null should use the
        // adapter wrapped in nullSafe().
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
        nullableListOfApiContentAdapter.toJson(writer, value.items)
        writer.endObject()
    }


    override fun toString(): String {
        // 44 equals the label length: 21 characters for the prefix, 22 for the class name and 1
        // for the parenthesis.
        val buffer = StringBuilder(44)
        buffer.append("GeneratedJsonAdapter(").append("ApiContentListResponse").append(')')
        return buffer.toString()
    }
}
