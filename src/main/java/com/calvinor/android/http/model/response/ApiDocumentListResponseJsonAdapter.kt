/*
 * Converts ApiDocumentListResponse to and from JSON with Moshi. fromJson reads the four keys into
 * locals and records in an int mask which ones appeared. It then passes the values and the mask to
 * the class's defaults-aware constructor, which is found once by reflection and cached. toJson
 * always writes all four keys in a fixed order.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLocalizedDocument
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiDocumentListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDocumentListResponse>() {

    /**
     * The position of each name here is what selectName returns, so the when branches 0 to 3 must
     * keep this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "cursor", "more",
            "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "callId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasMore")

    private val nullableListOfApiLocalizedDocumentAdapter:
            JsonAdapter<List<ApiLocalizedDocument>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiLocalizedDocument::class.java),
            emptySet(), "items")

    /**
     * Cached after the first lookup; volatile so a reference stored by one thread is seen by
     * others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiDocumentListResponse>? = null

    override fun fromJson(reader: JsonReader): ApiDocumentListResponse? {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiLocalizedDocument>? = null
        // Each set bit tells the constructor to use that property's default; starting at -1 means
        // every property defaults unless its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // callId
                    callId = nullableStringAdapter.fromJson(reader)
                    // Clears only bit 0, e.g. -1 becomes 0xfffffffe, so callId keeps the decoded
                    // value even when that value was JSON null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // cursor
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // more
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // items
                    items = nullableListOfApiLocalizedDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // whole value are skipped before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the four properties in declaration order, then the int mask,
        // then Kotlin's default-constructor marker; if they stop matching the data class,
        // getDeclaredConstructor throws.
        val localConstructor = constructorRef ?:
                ApiDocumentListResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaObjectType, List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
            }
        // Example: {"cursor":"c"} leaves mask0 = 0xfffffffd, so callId, hasMore and items take
        // their defaults of null; the trailing null fills the marker slot.
        return localConstructor.newInstance(callId, cursor, hasMore, items, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiDocumentListResponse?) {
        if (value == null) {
            // Null properties are still written through their nullable adapters, but a null
            // response object itself is rejected.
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
        nullableListOfApiLocalizedDocumentAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("ApiDocumentListResponse").append(')')
        }
    }
}
