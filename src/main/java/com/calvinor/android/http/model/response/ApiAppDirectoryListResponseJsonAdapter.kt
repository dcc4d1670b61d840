/*
 * Streams ApiAppDirectoryListResponse to and from JSON with Moshi. Reading matches each key in one
 * object to an index in options, delegates the value to an adapter created from the supplied Moshi
 * and drops keys it does not know. Writing emits callId, cursor, more and items in that order
 * through the same adapters.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiAppDirectory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApiAppDirectoryListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiAppDirectoryListResponse>() {
    /**
     * selectName returns the position in this list, and the when branches in fromJson depend on
     * these exact indices 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "more",
        "items"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "callId")
    /**
     * The boxed Boolean type is requested so that JSON null is representable.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")
    /**
     * The list element type is built at runtime because generic type arguments are erased.
     */
    private val nullableListOfApiAppDirectoryAdapter: JsonAdapter<List<ApiAppDirectory>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiAppDirectory::class.java
            ), emptySet(), "items"
        )

    /**
     * Keys may arrive in any order. For a duplicated key the final occurrence wins, and absent
     * keys stay null.
     */
    override fun fromJson(reader: JsonReader): ApiAppDirectoryListResponse? {
        var callId: String? = null
        var cursor: String? = null
        var hasMore: Boolean? = null
        var items: List<ApiAppDirectory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = nullableStringAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> hasMore = nullableBooleanAdapter.fromJson(reader)
                3 -> items = nullableListOfApiAppDirectoryAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the whole value, even a nested one, leaves the
                    // reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Always builds a response object, even from an empty JSON object, where all four
        // properties are null.
        return ApiAppDirectoryListResponse(
            callId = callId,
            cursor = cursor,
            hasMore = hasMore,
            items = items
        )
    }

    /**
     * A null value throws, and callers wanting null output must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ApiAppDirectoryListResponse?) {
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
        nullableListOfApiAppDirectoryAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * 21 characters of prefix plus 27 of class name plus 1 for ')' makes the 49-character
     * capacity.
     */
    override fun toString(): String =
        buildString(49) { append("GeneratedJsonAdapter(").append("ApiAppDirectoryListResponse").append(')') }
}
