/*
 * Converts UserSimpleSearchRequest to and from JSON, mapping sortOrder to the key ordering and
 * keywords to searchBlob. fromJson accepts keys in any order and rejects null for callId and
 * searchBlob. It lets the other four fields be null and records in a bit mask which defaulted
 * parameters were present. The object is then built through a cached reflective constructor that
 * receives the mask, so fields absent from the JSON get their declared defaults. toJson names all
 * six fields; blob is not handled in either direction.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserSimpleSearchRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserSimpleSearchRequest>() {
    /**
     * Positions match selectName results 0 to 5. ordering and searchBlob are the JSON names of
     * sortOrder and keywords.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor",
            "maxResults", "sortBy", "ordering", "searchBlob")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "cursor")

    /**
     * Uses the boxed Integer type so that a JSON null maps to a null maxResults.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "maxResults")

    @Volatile
    private var constructorRef: Constructor<UserSimpleSearchRequest>? = null

    override fun fromJson(reader: JsonReader): UserSimpleSearchRequest {
        var callId: String? = null
        var cursor: String? = null
        var maxResults: Int? = null
        var sortBy: String? = null
        var sortOrder: String? = null
        var keywords: String? = null
        // Set bits mark defaulted constructor parameters not read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "callId", reader)
                    }
                    // Bits 0 to 4 belong to callId, cursor, maxResults, sortBy and sortOrder, and
                    // each read clears its bit even when the value is null. Example: if only
                    // maxResults and searchBlob are present, the mask becomes -1 and 0xfffffffb.
                    // The other four fields then keep their defaults, so callId comes from
                    // UuidGenerator.generateUuid().
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxResults = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sortBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sortOrder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                // keywords has no default, so it uses no mask bit. A missing searchBlob key fails
                // after the loop with missingProperty.
                5 -> keywords = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("keywords", "searchBlob", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // Parameter types mirror the constructor: boxed Integer for maxResults, primitive int
            // for the mask, then the marker type.
            localConstructorRef =
                UserSimpleSearchRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        return localConstructorRef.newInstance(callId, cursor, maxResults, sortBy, sortOrder,
                keywords ?: throw Util.missingProperty("keywords", "searchBlob", reader), mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: UserSimpleSearchRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, value.maxResults)
        writer.name("sortBy")
        nullableStringAdapter.toJson(writer, value.sortBy)
        writer.name("ordering")
        nullableStringAdapter.toJson(writer, value.sortOrder)
        writer.name("searchBlob")
        stringAdapter.toJson(writer, value.keywords)
        writer.endObject()
    }

    /**
     * 45 = 21 + 23 + 1, the exact length of the text built.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UserSimpleSearchRequest").append(')')
    }
}
